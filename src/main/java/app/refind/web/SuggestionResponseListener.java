/*
 * Turns the suggestion response, a JSON array, into labels via
 * ShareActivity.buildSuggestionLabels, installs them as the tag input's dropdown adapter and opens
 * the dropdown. The spinner is hidden before parsing, so it disappears both on success and on a
 * parse failure.
 */
package app.refind.web;

import com.android.volley.Response;

import android.view.View;
import android.widget.ArrayAdapter;

import com.selrerio.android.ShareActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Populates the auto-complete dropdown with received tag names.
 */
public final class SuggestionResponseListener implements Response.Listener {

	public final ShareActivity activity;
	public final boolean showDropdown;

	public SuggestionResponseListener(ShareActivity activity) {
		this.activity = activity;
		// The only constructor sets this to true, so every parsed response opens the dropdown.
		this.showDropdown = true;
	}

	@Override
	public final void onResponse(Object value) {
		String response = (String) value;
		ShareActivity activity = this.activity;
		activity.progressTags.setVisibility(View.GONE);
		try {
			JSONArray json = new JSONArray(response);
			ArrayList<String> suggestions = ShareActivity.buildSuggestionLabels(activity, json);
			final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
					android.R.layout.simple_list_item_1, suggestions);
			activity.tagInput.setAdapter(adapter);
			if (showDropdown) {
				activity.tagInput.post(new ShowDropdownTask(this));
			}
		} catch (JSONException e) {
			// A body that is not a JSON array closes the dropdown and shows a generic message.
			System.err.println(e.getMessage());
			activity.tagInput.dismissDropDown();
			activity.showError("Response error");
		}
	}
}
