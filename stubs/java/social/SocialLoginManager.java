// Stand-in for the Facebook login manager.
package social;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import app.refind.facebook.FacebookLoginCallback;

/**
 * The login screen is the host's: it is started for a result, and the host's answer (extras
 * access_token, user_id, granted_scopes) reaches the callback.
 */
public final class SocialLoginManager {
    public static final String ACTION_LOGIN = "social.action.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static SocialLoginManager instance;

    public static CallbackManagerImpl logIn(Activity activity, String scope, FacebookLoginCallback callback) {
        return start(activity, scope, "login", callback);
    }

    /** Asks again for permissions the user declined before. */
    public static CallbackManagerImpl connect(Activity activity, String scope, FacebookLoginCallback callback) {
        return start(activity, scope, "rerequest", callback);
    }

    private static CallbackManagerImpl start(Activity activity, String scope, String authType, final FacebookLoginCallback callback) {
        CallbackManagerImpl callbacks = new CallbackManagerImpl();
        callbacks.callbacks.put(REQUEST_CODE, (data, resultCode) -> {
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.cancel();
            } else if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onFailure();
            } else {
                try {
                    // The token only goes to the callback; nothing stores it as the current access
                    // token, which Facebook's LoginManager does on success.
                    JSONObject auth = new JSONObject()
                            .put("accessToken", token)
                            .put("userID", data.getStringExtra("user_id"))
                            .put("grantedScopes", data.getStringExtra("granted_scopes"));
                    callback.onSuccess(new JSONObject().put("status", "connected").put("authResponse", auth));
                } catch (JSONException e) {
                    callback.onFailure();
                }
            }
        });
        Intent login = new Intent(ACTION_LOGIN).putExtra("scope", scope).putExtra("auth_type", authType);
        activity.startActivityForResult(login, REQUEST_CODE);
        return callbacks;
    }
}
