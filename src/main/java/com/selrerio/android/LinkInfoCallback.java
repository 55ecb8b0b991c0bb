/*
 * Processes the response to the link info request queued in setupViews. On success it records the
 * link id and the open, share and comment URLs that enable the overflow menu. It marks the reading
 * list and profile actions as saved when flagged, collects the ids of groups already holding the
 * link, reapplies them to the group list, and loads tags. On failure it shows a dialog only for a
 * login requirement or an error message. A parse error is printed to stderr and shown as a generic
 * error.
 */
package com.selrerio.android;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LinkInfoCallback implements Response.Listener {
    public final ShareActivity activity;

    public LinkInfoCallback(ShareActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onResponse(Object o) {
        String response = (String) o;
        try {
            JSONObject extra = new JSONObject(response);

            if (extra.has("success") && extra.getBoolean("success")) {
                // Absent keys fall back to -1 for the id and null for each URL; a null URL keeps
                // its menu item disabled.
                activity.linkId = extra.has("link_id") ? extra.getInt("link_id") : -1;
                activity.openUrl = extra.has("refind_url") ? extra.getString("refind_url") : null;
                activity.shareUrl = extra.has("share_url") ? extra.getString("share_url") : null;
                activity.commentUrl = extra.has("comment_url") ? extra.getString("comment_url") : null;

                boolean starred = false;
                // Each flag is read in its own try, so a mistyped value counts as false without
                // aborting the rest of the success path.
                try {
                    starred = extra.has("starred") && extra.getBoolean("starred");
                } catch (JSONException e) {
                }
                if (starred) {
                    activity.markSaved(activity.readingListAction);
                }

                boolean saved = false;
                try {
                    saved = extra.has("saved") && extra.getBoolean("saved");
                } catch (JSONException e) {
                }
                if (saved) {
                    activity.markSaved(activity.profileAction);
                }

                // A fresh empty list replaces any earlier one. When no group holds the link,
                // markSavedGroups then sets no flags but still redraws, rather than skipping as it
                // does for null.
                activity.savedGroupIds = new ArrayList<Integer>();

                JSONArray jsonGroupSaved = null;
                try {
                    // A missing or non-array "group_saved" leaves this null, and the loop is
                    // skipped.
                    jsonGroupSaved = extra.getJSONArray("group_saved");
                } catch (JSONException e) {
                }

                if (jsonGroupSaved != null) {
                    for (int index = 0; index < jsonGroupSaved.length(); index++) {
                        // Unlike the flags above, an entry without an int "id" throws to the outer
                        // catch, which shows the generic error.
                        JSONObject groupObject = jsonGroupSaved.getJSONObject(index);
                        Integer id = groupObject.getInt("id");
                        activity.savedGroupIds.add(id);
                    }
                }

                // This response and the group list response may arrive in either order. Whichever
                // comes second sees both groups and savedGroupIds, so saved flags end up applied
                // either way.
                ShareActivity.markSavedGroups(activity);

                ShareActivity.loadTags(activity, extra);
            } else {
                String message;

                // A login requirement takes precedence over any error object in the same response.
                boolean loginRequired = extra.has("login_required") && extra.getBoolean("login_required");
                if (loginRequired) {
                    message = activity.getString(R.string.err_login_required);
                } else {
                    if (extra.has("error")) {
                        JSONObject error = extra.getJSONObject("error");
                        if (error.has("message")) {
                            message = error.getString("message");
                        } else {
                            // With no message available, the handler returns without a dialog and
                            // the activity stays open.
                            return;
                        }
                    } else {
                        return;
                    }
                }

                activity.showError(message);
            }
        } catch (JSONException e2) {
            System.err.println("requestLinkInfo: " + e2.getClass());
            System.err.println("requestLinkInfo: " + e2.getMessage());
            // The dialog's OK button finishes the activity, so a malformed response closes the
            // screen.
            activity.showError("Response error");
        }
    }
}
