/*
 * Request that adds a tag to the shared link. getParams adds the tag text, the client name and,
 * when there is one, the link id to the parameters from UserAgentRequest, and it reads
 * activity.linkId when Volley builds the body, not when the request is constructed.
 */
package app.refind.web;

import app.api.UserAgentRequest;
import com.selrerio.android.ShareActivity;

import java.util.HashMap;
import java.util.Map;

public final class AddTagRequest extends UserAgentRequest {

	public final ShareActivity activity;
	public final String tagText;

	@Override
	public final Map<String, String> getParams() {
		// Keys put below replace any of the same name from super.getParams().
		Map<String, String> params = new HashMap<>(super.getParams());
		params.put("text", tagText);
		params.put("client", "android");
		// A linkId of 0 or less leaves the link_id key out entirely.
		if (activity.linkId > 0) {
			params.put("link_id", String.valueOf(activity.linkId));
		}
		return params;
	}

	public AddTagRequest(
			ShareActivity activity,
			String url,
			String sessionCookie,
			String userAgent,
			AddTagResponseListener listener,
			AddTagErrorListener errorListener,
			String tagText) {
		super(url, sessionCookie, userAgent, listener, errorListener);
		this.activity = activity;
		this.tagText = tagText;
	}
}
