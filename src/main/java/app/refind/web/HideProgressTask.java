/*
 * Runnable that hides the activity's progress bar; a bar that is INVISIBLE rather than VISIBLE is
 * left as it is, and GONE also frees its layout space.
 */
package app.refind.web;

import android.view.View;

import com.selrerio.android.RefindActivity;

/**
 * Hides the spinner progress bar
 */
public final class HideProgressTask implements Runnable {
	public final RefindActivity activity;

	public HideProgressTask(RefindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RefindActivity activity = this.activity;
		if (activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
