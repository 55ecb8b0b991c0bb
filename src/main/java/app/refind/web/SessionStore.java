package app.refind.web;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads session data from the preferences. */
public final class SessionStore {
  public final Context context;

  public SessionStore(Context context) {
    this.context = context;
  }

  /** Gets the session token. */
  public String getSessionToken() {
    // Returns null when no token was ever stored in this private file.
    SharedPreferences sharedPref =
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    return sharedPref.getString("sessionToken", null);
  }
}
