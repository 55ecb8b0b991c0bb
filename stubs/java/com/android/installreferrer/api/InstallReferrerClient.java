// Stand-in for the install referrer client: answers from the package's own install record (its installer and first install time).
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class InstallReferrerClient {
    public final Context context;

    public InstallReferrerClient(Context context) {
        this.context = context;
    }

    /** Connects, then tells the listener on the main thread (0 is OK). */
    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(0));
    }

    public ReferrerDetails getInstallReferrer() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        String installer = packageManager.getInstallerPackageName(packageName);
        Bundle details = new Bundle();
        details.putString("install_referrer", "utm_source=" + (installer == null ? "(not set)" : installer));
        details.putLong("referrer_click_timestamp_seconds", 0);
        details.putLong("install_begin_timestamp_seconds", info.firstInstallTime / 1000);
        details.putBoolean("google_play_instant", false);
        return new ReferrerDetails(details);
    }
}
