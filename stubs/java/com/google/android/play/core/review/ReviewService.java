// Stand-in for Play Core's review service: connects only where the Play Store app is installed.
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ReviewService {
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("PlayCore");
    public final Context context;
    public final String packageName;
    public final PlayStoreConnection playStoreConnection;

    public ReviewService(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        PlayStoreConnection connection = null;
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            connection = new PlayStoreConnection();
        } catch (PackageManager.NameNotFoundException e) {
            // No Play Store: requests fail.
        }
        this.playStoreConnection = connection;
    }
}
