package app.refind.web;

import com.selrerio.android.RefindActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * App received error in updating account.
 */
public final class GoogleConnectErrorListener implements j1.m_2.a_2 {
	public final RefindActivity activity;

	public GoogleConnectErrorListener(RefindActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends "code" and "body" to appConnectError. error and error.k must both be non-null here.
	 */
	@Override
	public final void a(j1.p_2 error) {
		Map<String, Object> params = new HashMap<>();
		params.put("code", error.k.a);
		params.put("body", error.k.toString());
		JSONObject paramsObj = new JSONObject(params);
		String js = "window.Refind.Flow.google.appConnectError(" + paramsObj.toString() + ")";
		c3.a_2.q(activity.webView, js);
	}
}
