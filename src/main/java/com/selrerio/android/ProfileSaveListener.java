/*
 * Click handler for the profile save button; it sends the profile save through
 * ShareActivity.saveLink and immediately shows the button as saved.
 */
package com.selrerio.android;

import android.view.View;

public final class ProfileSaveListener implements View.OnClickListener {
    public final ShareActivity activity;

    public ProfileSaveListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareActivity.saveLink(activity, ShareActivity.SAVE_TO_PROFILE);
        activity.markSaved(activity.profileAction);
    }
}
