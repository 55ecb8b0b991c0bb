/*
 * Shows the main activity's progress bar when run; the bridge posts it to the main looper.
 */
package app.refind.web;

import com.selrerio.android.RefindActivity;

public final class SpinnerRunnable implements Runnable {
  public final RefindActivity activity;

  public SpinnerRunnable(RefindActivity act) {
    this.activity = act;
  }

  @Override
  public void run() {
    activity.showProgressBar();
  }
}
