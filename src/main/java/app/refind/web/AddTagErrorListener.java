package app.refind.web;

import com.selrerio.android.ShareActivity;

/**
 * Shows error that we did not get server response.
 */
public final class AddTagErrorListener implements j1.m_2.a_2 {

	public final ShareActivity activity;

	public AddTagErrorListener(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * The error detail is ignored; every failure shows the same connectivity message.
	 */
	@Override
	public final void a(j1.p_2 error) {
		activity.showError("No response. Are you connected to the internet?");
	}

}
