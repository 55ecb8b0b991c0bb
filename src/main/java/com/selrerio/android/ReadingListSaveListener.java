/*
 * Click handler for the reading list save button; it sends the reading list save through
 * ShareActivity.saveLink and immediately shows that button as saved.
 */
package com.selrerio.android;

import android.view.View;

public final class ReadingListSaveListener implements View.OnClickListener {
    public final ShareActivity activity;

    public ReadingListSaveListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareActivity.saveLink(activity, ShareActivity.SAVE_TO_READING_LIST);
        activity.markSaved(activity.readingListAction);
    }
}
