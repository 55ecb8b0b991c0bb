/*
 * Runnable posted 500 ms after each text change; it fetches suggestions only when at least 500 ms
 * have passed since activity.timestamp, and then moves timestamp to the current time.
 */
package app.refind.web;

import com.selrerio.android.ShareActivity;

/**
 * Keeps track of delayed refreshing.
 */
public final class ThrottledRefreshTask implements Runnable {
	public final ShareActivity activity;

	public ThrottledRefreshTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		ShareActivity activity = this.activity;
		long lastTimestamp = activity.timestamp;
		// With runs at 500 and 700 ms, the first fetches and sets timestamp to 500, and the second
		// sees a 200 ms gap and does nothing.
		if (currentTime - lastTimestamp >= 500) {
			activity.timestamp = currentTime;
			ShareActivity.fetchTagSuggestions(activity);
		}
	}
}
