package app.refind.web;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selrerio.android.RefindActivity;

import util.StatusBarController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * App received error in updating account.
 */
public final class GoogleConnectErrorListener implements Response.ErrorListener {
	public final RefindActivity activity;

	public GoogleConnectErrorListener(RefindActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends "code" and "body" to appConnectError; an error without a network response, such as a timeout, sends
	 * an empty object.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		Map<String, Object> params = new HashMap<>();
		if (error.networkResponse != null) {
			params.put("code", error.networkResponse.statusCode);
			params.put("body", error.networkResponse.toString());
		}
		JSONObject paramsObj = new JSONObject(params);
		String js = "window.Refind.Flow.google.appConnectError(" + paramsObj.toString() + ")";
		StatusBarController.evaluateJs(activity.webView, js);
	}
}
