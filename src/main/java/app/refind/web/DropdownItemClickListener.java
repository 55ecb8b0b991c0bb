/*
 * Saves a tag chosen from the suggestion dropdown after cutting the label at its last " (".
 */
package app.refind.web;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrerio.android.ShareActivity;

/**
 * Listens for dropdown item clicks
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
	public final ShareActivity activity;
	public DropdownItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = (String) ((TextView) view).getText();
		// For the label "news (12)" lastIndexOf gives 4, which leaves "news"; the label must
		// contain " (" for substring to succeed.
		text = text.substring(0, text.lastIndexOf(" ("));
		ShareActivity.saveTags(activity, text);
	}
}
