/*
 * Handles the keyboard's Done action on the tag input by saving the typed text as tags, unless the
 * text is blank.
 */
package app.refind.web;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selrerio.android.ShareActivity;

/**
 * Listens "Done" keyboard action button.
 */
public final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
	public final ShareActivity activity;

	public SubmitEditorActionListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done is always reported as handled, even with blank text; other actions return false so
		// their default handling runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			ShareActivity activity = this.activity;
			String text = activity.tagInput.getText().toString();
			if (text.trim().length() > 0) {
				ShareActivity.saveTags(activity, text);
			}
			return true;
		}
		return false;
	}
}
