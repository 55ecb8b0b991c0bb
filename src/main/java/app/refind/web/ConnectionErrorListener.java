/*
 * Volley error callback for the share screen: any failed request, whatever the error, makes the
 * activity show one fixed message asking whether the device is online.
 */
package app.refind.web;

import com.selrerio.android.ShareActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;

/** Named class for ErrorListener. */
public final class ConnectionErrorListener implements ErrorListener {

  public final ShareActivity activity;

  public ConnectionErrorListener(ShareActivity act) {
    this.activity = act;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    activity.showError("No response. Are you connected to the internet?");
  }
}
