/*
 * Volley error callback for removing a tag: every failure shows the same no-connection message
 * through ShareActivity.showError, and the error itself is not inspected.
 */
package app.refind.web;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selrerio.android.ShareActivity;

/**
 * Shows error that we did not get server response.
 */
public final class RemoveTagErrorListener implements Response.ErrorListener {

	public final ShareActivity activity;

	public RemoveTagErrorListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		activity.showError("No response. Are you connected to the internet?");
	}

}
