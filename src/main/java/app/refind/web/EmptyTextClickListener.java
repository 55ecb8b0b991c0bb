/*
 * Click on the tag input that asks ShareActivity for tag suggestions, but only while the input is
 * empty.
 */
package app.refind.web;

import android.view.View;

import com.selrerio.android.ShareActivity;

/**
 * Listens for clicks on empty search box.
 */
public final class EmptyTextClickListener implements View.OnClickListener {
	public final ShareActivity activity;

	public EmptyTextClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShareActivity activity = this.activity;
		String text = activity.tagInput.getText().toString();
		// trim() makes input of only spaces count as empty, so such input also fetches
		// suggestions.
		if (text.trim().length() == 0) {
			ShareActivity.fetchTagSuggestions(activity);
		}
	}
}
