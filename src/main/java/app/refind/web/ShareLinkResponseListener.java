/*
 * Handles the share response as a JSON object. On success it stores link_id and the refind, share
 * and comment URLs on ShareActivity; otherwise it shows a login-required or invalid-URL message.
 */
package app.refind.web;

import com.android.volley.Response;

import com.selrerio.android.R;
import com.selrerio.android.ShareActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the link data from the JSON body or shows an error message.
 */
public final class ShareLinkResponseListener implements Response.Listener {
	public final ShareActivity activity;

	public ShareLinkResponseListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object value) {
		String response = (String) value;
		ShareActivity activity = this.activity;
		try {
			JSONObject object = new JSONObject(response);
			String error = null;
			// login_required is checked first, so a body with both login_required and success true
			// shows the login error.
			if (object.has("login_required") && object.getBoolean("login_required")) {
				error = activity.getString(R.string.err_login_required);
			} else if (object.has("success") && object.getBoolean("success")) {
				// A success without link_id returns with no change and no message, and a missing
				// URL key sets its field to null.
				if (object.has("link_id")) {
					activity.linkId = object.getInt("link_id");
					activity.openUrl = object.has("refind_url") ? object.getString("refind_url") : null;
					activity.shareUrl = object.has("share_url") ? object.getString("share_url") : null;
					activity.commentUrl = object.has("comment_url") ? object.getString("comment_url") : null;
				}
				return;
			} else {
				error = "This does not look like a valid URL.";
			}
			activity.showError(error);
		} catch (JSONException e) {
			// Reached when the body is not a JSON object or a flag cannot be read as a boolean.
			activity.showError("An error occurred. Try again later.");
			e.printStackTrace();
		}
	}
}
