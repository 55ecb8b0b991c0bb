package app.refind.facebook;

import org.json.JSONObject;

/** Receives the result of a Facebook login. */
public interface FacebookLoginCallback {
    void onSuccess(JSONObject result);

    void onFailure();

    void cancel();
}
