/*
 * Request that shares a link. getParams adds the path, the client name and either the link id or
 * the raw URL to UserAgentRequest's parameters, and it reads ShareActivity's fields when Volley
 * builds the body.
 */
package app.refind.web;

import app.api.UserAgentRequest;
import com.selrerio.android.ShareActivity;

import java.util.HashMap;
import java.util.Map;

public final class ShareLinkRequest2 extends UserAgentRequest {

	public final ShareActivity shareActivity;
	public final String path;

	@Override
	public final Map<String, String> getParams() {
		// Copies super.getParams() so its entries stay; keys put below replace any of the same name from
		// it.
		Map<String, String> params = new HashMap<>(super.getParams());
		params.put("path", path);
		params.put("client", "android");
		// With a linkId of 0 or less, the request names the link by shareActivity.url instead of
		// link_id, and it never sends both.
		if (shareActivity.linkId > 0) {
			params.put("link_id", String.valueOf(shareActivity.linkId));
		} else {
			params.put("url", shareActivity.url);
		}
		return params;
	}

	public ShareLinkRequest2(
			ShareActivity activity,
			String cookies,
			String userAgent,
			String domain,
			ShareResponseListener listener,
			ConnectionErrorListener errorListener,
			String path) {
		super(cookies, userAgent, domain, listener, errorListener);
		this.shareActivity = activity;
		this.path = path;
	}
}
