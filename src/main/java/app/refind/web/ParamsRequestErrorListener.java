/*
 * Volley error callback for ShareUrlRequest: any failure makes the share activity show the same
 * fixed no-response message.
 */
package app.refind.web;

import com.selrerio.android.ShareActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;

public final class ParamsRequestErrorListener implements ErrorListener {
  public final ShareActivity activity;

  public ParamsRequestErrorListener(ShareActivity act) {
    this.activity = act;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    activity.showError("No response. Are you connected to the internet?");
  }
}
