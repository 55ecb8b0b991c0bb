package app.refind.web;

import com.selrerio.android.ShareActivity;

import network.ErrorResponse;
import network.NetworkReply.ErrorListener;

public final class LinkRequestErrorListener implements ErrorListener {
  public final ShareActivity activity;

  public LinkRequestErrorListener(ShareActivity act) {
    this.activity = act;
  }

  @Override
  public void onErrorResponse(ErrorResponse error) {
    activity.showError("No response. Are you connected to the internet?");
  }
}
