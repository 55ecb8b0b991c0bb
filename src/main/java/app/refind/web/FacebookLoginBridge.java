/*
 * Passes the Facebook login outcome to the page by loading a javascript: URL that calls
 * facebookAppLoggedIn with an object: the result JSON on success, or a status of failed or
 * cancelled.
 */
package app.refind.web;

import app.refind.facebook.FacebookLoginCallback;
import com.selrerio.android.RefindActivity;

import org.json.JSONObject;

/**
 * Handles Facebook login result
 */
public final class FacebookLoginBridge implements FacebookLoginCallback {
	public final RefindActivity activity;

	public FacebookLoginBridge(RefindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(JSONObject params) {
		// params.toString() yields a JSON object literal, so it can stand directly as the
		// function's argument.
		activity.webView.loadUrl(String.format("javascript:facebookAppLoggedIn(%s)", params.toString()));
	}

	@Override
	public final void onFailure() {
		activity.webView.loadUrl("javascript:facebookAppLoggedIn({status:\"failed\"})");
	}

	@Override
	public final void cancel() {
		activity.webView.loadUrl("javascript:facebookAppLoggedIn({status:\"cancelled\"})");
	}
}
