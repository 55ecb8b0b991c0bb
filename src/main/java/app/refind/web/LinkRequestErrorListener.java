/*
 * Volley error callback for ShareLinkRequest: any failure shows the share activity's fixed
 * no-response message, ignoring the error's details.
 */
package app.refind.web;

import com.selrerio.android.ShareActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;

public final class LinkRequestErrorListener implements ErrorListener {
  public final ShareActivity activity;

  public LinkRequestErrorListener(ShareActivity act) {
    this.activity = act;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    activity.showError("No response. Are you connected to the internet?");
  }
}
