/*
 * Handles the string body returned by the group list request that ShareActivity.setupViews queues.
 * When the JSON reports success, it may reveal the profile save action. It then turns each entry
 * of the groups array into a SaveGroup, stores the list on the activity, and redraws it with saved
 * flags applied. A body that fails to parse, or an entry that lacks a required field, ends at the
 * catch, and no list is stored.
 */
package com.selrerio.android;

import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;

import model.SaveGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupListCallback implements Response.Listener {
    public final ShareActivity activity;

    public GroupListCallback(ShareActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onResponse(Object o) {
        // The listener is raw-typed, so the body arrives as Object and is cast, assuming the
        // request delivers a String.
        String response = (String) o;
        try {
            JSONObject responseObject = new JSONObject(response);

            // Checking has() first makes a missing "success" key count as failure instead of
            // throwing; a false value skips every update below.
            if (responseObject.has("success") && responseObject.getBoolean("success")) {

                // setupViews hides the profile action with GONE, and this flag is the only shown
                // path that makes it visible.
                if (responseObject.has("profile_save_action") && responseObject.getBoolean("profile_save_action")) {
                    activity.profileAction.view.setVisibility(View.VISIBLE);
                }

                if (responseObject.has("groups")) {
                    JSONArray groupsArray = responseObject.getJSONArray("groups");
                    ArrayList<SaveGroup> groups = new ArrayList<>(groupsArray.length());
                    for (int index = 0; index < groupsArray.length(); index++) {
                        JSONObject groupObject = groupsArray.getJSONObject(index);
                        // Each entry must carry int id, string name, path and details, and boolean
                        // shared and secret. A missing or mistyped field throws JSONException,
                        // which abandons the whole list, not just that entry.
                        Integer id = groupObject.getInt("id");
                        String name = groupObject.getString("name");
                        String path = groupObject.getString("path");
                        groupObject.getBoolean("shared");
                        boolean secret = groupObject.getBoolean("secret");
                        String details = groupObject.getString("details");
                        SaveGroup group = new SaveGroup(id, name, path, secret, details);
                        groups.add(group);
                    }
                    // The list is assigned before markSavedGroups because that method reads
                    // activity.groups to match ids. It also calls showGroups itself, and
                    // showGroups clears the container first, so the draw on the next line replaces
                    // rows instead of duplicating them.
                    activity.groups = groups;
                    ShareActivity.markSavedGroups(activity);
                    activity.showGroups(groups);
                }
            }
        } catch (JSONException e2) {
        }
    }
}
