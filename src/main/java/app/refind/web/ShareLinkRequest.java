package app.refind.web;

import com.selrerio.android.GroupListCallback;
import com.selrerio.android.ShareActivity;

import java.util.Collections;
import java.util.Map;

import request.ObjectRequest;

public final class ShareLinkRequest extends ObjectRequest {
  public final ShareActivity activity;

  public ShareLinkRequest(
      ShareActivity activity,
      String urlToShare,
      GroupListCallback responseListener,
      LinkRequestErrorListener errorListener) {
    super(0, urlToShare, responseListener, errorListener);
    this.activity = activity;
  }

  /**
   * Adds no parameters of its own. The result is whatever buildRequestHeaders builds from the
   * activity and an empty, immutable map.
   */
  @Override
  public Map<String, String> getParams() {
    Map<String, String> postParams = Collections.emptyMap();
    return ShareActivity.buildRequestHeaders(this.activity, postParams);
  }
}
