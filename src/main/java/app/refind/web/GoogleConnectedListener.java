package app.refind.web;

import com.selrerio.android.RefindActivity;

/**
 * Server returned successful result in updating account.
 */
public final class GoogleConnectedListener implements j1.m_2.b_2 {
	public final RefindActivity activity;

	public GoogleConnectedListener(RefindActivity activity) {
		this.activity = activity;
	}

	/**
	 * The response is ignored; the page only learns that connecting succeeded.
	 */
	@Override
	public final void a(Object response) {
		String js = "window.Refind.Flow.google.appConnected()";
		c3.a_2.q(activity.webView, js);
	}
}
