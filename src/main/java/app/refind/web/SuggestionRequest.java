/*
 * GET request for tag suggestions. Its headers come from ShareActivity.buildRequestHeaders, which
 * starts from an empty map; the string body goes to SuggestionResponseListener and failures go to
 * SuggestionErrorListener.
 */
package app.refind.web;

import com.android.volley.toolbox.StringRequest;
import com.selrerio.android.ShareActivity;

import java.util.Collections;
import java.util.Map;

/**
 * Gets pre-existing tags from the backend.
 */
public final class SuggestionRequest extends StringRequest {

	public final ShareActivity activity;

	public SuggestionRequest(ShareActivity activity, String url, SuggestionResponseListener listener, SuggestionErrorListener errorListener) {
		// method 0 is GET
		super(0, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	public final Map<String, String> getHeaders() {
		Map<String, String> nootHeaders = Collections.emptyMap();
		ShareActivity activity = this.activity;
		return ShareActivity.buildRequestHeaders(activity, nootHeaders);
	}
}
