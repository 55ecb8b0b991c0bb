/*
 * When the suggestion request fails, hides the tag spinner, closes the dropdown and shows the
 * no-connection message, without inspecting the error.
 */
package app.refind.web;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.view.View;

import com.selrerio.android.ShareActivity;

public final class SuggestionErrorListener implements Response.ErrorListener {
	public final ShareActivity activity;

	public SuggestionErrorListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ShareActivity activity = this.activity;
		activity.progressTags.setVisibility(View.GONE);
		activity.tagInput.dismissDropDown();
		activity.showError("No response. Are you connected to the internet?");
	}
}
