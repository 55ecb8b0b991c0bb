/*
 * Schedules a suggestion refresh 500 ms after each text change in the tag input. Only
 * onTextChanged acts, and ThrottledRefreshTask decides whether a posted run actually fetches.
 */
package app.refind.web;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.selrerio.android.ShareActivity;

/**
 * Watches for text changes.
 */
public final class SearchTextWatcher implements TextWatcher {
	public final ShareActivity activity;

	public SearchTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		ShareActivity activity = this.activity;
		// The handler is created on first use with the current thread's looper, and earlier posts
		// are never removed, so each change adds one task.
		if (activity.handler == null) {
			activity.handler = new Handler();
		}
		activity.handler.postDelayed(new ThrottledRefreshTask(activity), 500);
	}
}
