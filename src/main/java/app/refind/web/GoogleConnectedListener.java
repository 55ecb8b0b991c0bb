/*
 * After the server accepts the Google account connection, tells the page by running
 * window.Refind.Flow.google.appConnected() through StatusBarController.evaluateJs; the response
 * body is ignored.
 */
package app.refind.web;

import com.android.volley.Response;

import com.selrerio.android.RefindActivity;

import util.StatusBarController;

/**
 * Server returned successful result in updating account.
 */
public final class GoogleConnectedListener implements Response.Listener {
	public final RefindActivity activity;

	public GoogleConnectedListener(RefindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		String js = "window.Refind.Flow.google.appConnected()";
		StatusBarController.evaluateJs(activity.webView, js);
	}
}
