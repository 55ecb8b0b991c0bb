/*
 * Success callback for adding a tag; it only logs the raw string body under the ShareActivity tag.
 */
package app.refind.web;

import com.android.volley.Response;

import android.util.Log;

public final class AddTagResponseListener implements Response.Listener {

	@Override
	public final void onResponse(Object value) {
		String response = (String) value;
		Log.d("ShareActivity", "Add tag response: " + response);
	}

}
