package app.refind.web;

import com.selrerio.android.RefindActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a failed Google login to the web app.
 */
public final class GoogleLoginErrorListener implements j1.m_2.a_2 {
	public final RefindActivity activity;

	public GoogleLoginErrorListener(RefindActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each branch calls appLoginError once: with a fixed text for a null error or null error.k,
	 * otherwise with "code" and "body".
	 */
	@Override
	public final void a(j1.p_2 error) {
		// Filled and used only in the last branch.
		Map<String, Object> params = new HashMap<>();
		String js;
		if (error == null) {
			js = "window.Refind.Flow.google.appLoginError(error is null)";
			c3.a_2.q(activity.webView, js);
		} else if (error.k == null) {
			js = "window.Refind.Flow.google.appLoginError(networkResponse is null)";
			c3.a_2.q(activity.webView, js);
		} else {
			params.put("code", error.k.a);
			params.put("body", error.k.toString());
			JSONObject paramsObj = new JSONObject(params);
			js = "window.Refind.Flow.google.appLoginError(" + paramsObj.toString() + ")";
			c3.a_2.q(activity.webView, js);
		}
	}
}
