package app.refind.web;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selrerio.android.RefindActivity;

import util.StatusBarController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a failed Google login to the web app.
 */
public final class GoogleLoginErrorListener implements Response.ErrorListener {
	public final RefindActivity activity;

	public GoogleLoginErrorListener(RefindActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each branch calls appLoginError once: with a fixed text for a null error or null error.networkResponse,
	 * otherwise with "code" and "body".
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		// Filled and used only in the last branch.
		Map<String, Object> params = new HashMap<>();
		String js;
		if (error == null) {
			js = "window.Refind.Flow.google.appLoginError(\"error is null\")";
			StatusBarController.evaluateJs(activity.webView, js);
		} else if (error.networkResponse == null) {
			js = "window.Refind.Flow.google.appLoginError(\"networkResponse is null\")";
			StatusBarController.evaluateJs(activity.webView, js);
		} else {
			params.put("code", error.networkResponse.statusCode);
			params.put("body", error.networkResponse.toString());
			JSONObject paramsObj = new JSONObject(params);
			js = "window.Refind.Flow.google.appLoginError(" + paramsObj.toString() + ")";
			StatusBarController.evaluateJs(activity.webView, js);
		}
	}
}
