// Stand-in for the install referrer client: answers from the package's own install record (its installer and first install time).
package i1;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** Connects, then tells the listener on the main thread (0 is OK). */
    public void v(b_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(0));
    }

    public b2.c_2 u() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        String installer = packageManager.getInstallerPackageName(packageName);
        Bundle details = new Bundle();
        details.putString("install_referrer", "utm_source=" + (installer == null ? "(not set)" : installer));
        details.putLong("referrer_click_timestamp_seconds", 0);
        details.putLong("install_begin_timestamp_seconds", info.firstInstallTime / 1000);
        details.putBoolean("google_play_instant", false);
        return new b2.c_2(details);
    }
}
