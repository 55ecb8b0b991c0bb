/*
 * Receives the result of setting the session cookie and, when that result is true, posts
 * LoadUrlRunnable, built with this callback and its token, to the main thread.
 */
package app.refind.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.selrerio.android.RefindActivity;

public final class CookieValueCallback implements ValueCallback {
	public final RefindActivity activity;
	public final String token;

	public CookieValueCallback(RefindActivity activity, String token) {
		this.activity = activity;
		this.token = token;
	}

	@Override
	public final void onReceiveValue(Object value) {
		// A false result does nothing, so no page is loaded.
		if ((Boolean) value) {
			new Handler(Looper.getMainLooper()).post(new LoadUrlRunnable(this));
		}
	}
}
