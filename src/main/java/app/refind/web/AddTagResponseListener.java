package app.refind.web;

import android.util.Log;

public final class AddTagResponseListener implements j1.m_2.b_2 {

	/**
	 * The response is only logged; success does not change the UI.
	 */
	@Override
	public final void a(Object value) {
		String response = (String) value;
		Log.d("ShareActivity", "Add tag response: " + response);
	}

}
