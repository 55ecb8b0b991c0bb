/*
 * Opens a stored deep link inside the main activity when shared preferences change: a new
 * non-empty "deeplink" value is handed to openInternalPath.
 */
package app.refind.web;

import android.content.SharedPreferences;
import android.util.Log;

import com.selrerio.android.RefindActivity;

/** Listens to deep link preference changes. */
public final class DeepLinkPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  public final RefindActivity activity;

  /** Constructs a {@code DeepLinkPreferenceListener} with given activity as a target. */
  public DeepLinkPreferenceListener(RefindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    RefindActivity activity = this.activity;
    Log.d("DEEPLINK", "Deep link changed");
    // Every preference change reaches this listener and is logged, but only the "deeplink" key is
    // acted on.
    if ("deeplink".equals(key)) {
      final String deepLink = sharedPreferences.getString(key, null);
      final Double timestamp =
          Double.longBitsToDouble(sharedPreferences.getLong("timestamp", 0));
      Log.d("DEEPLINK", "Deep link retrieved: " + deepLink);
      // A removed entry reads back as null; null and empty values open nothing.
      if (deepLink != null && !deepLink.isEmpty()) {
        Log.d("DEEPLINK", deepLink);
        activity.openInternalPath(deepLink);
      }
    }
  }
}
