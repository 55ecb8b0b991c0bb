package app.refind.web;

import com.selrerio.android.LinkInfoCallback;
import com.selrerio.android.ShareActivity;

import java.util.Collections;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public final class ShareUrlRequest extends StringRequest {
  public final ShareActivity activity;

  public ShareUrlRequest(
      ShareActivity activity,
      String urlToShare,
      LinkInfoCallback responseListener,
      ParamsRequestErrorListener errorListener) {
    super(0, urlToShare, responseListener, errorListener);
    this.activity = activity;
  }

  /**
   * A GET sends no params, so the session cookie goes out as a header. The result is whatever
   * buildRequestHeaders builds from the activity and an empty, immutable map.
   */
  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> postParams = Collections.emptyMap();
    return ShareActivity.buildRequestHeaders(this.activity, postParams);
  }
}
