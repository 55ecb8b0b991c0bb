package app.refind.web;

import android.view.View;

import com.selrerio.android.ShareActivity;

public final class SuggestionErrorListener implements j1.m_2.a_2 {
	public final ShareActivity activity;

	public SuggestionErrorListener(ShareActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does the same cleanup as a parse failure in SuggestionResponseListener, but shows a
	 * connectivity message.
	 */
	@Override
	public final void a(j1.p_2 error) {
		ShareActivity activity = this.activity;
		activity.progressTags.setVisibility(View.GONE);
		activity.tagInput.dismissDropDown();
		activity.showError("No response. Are you connected to the internet?");
	}
}
