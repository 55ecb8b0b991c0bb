// Stand-in for Firebase's default app, made from the application context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;
    public final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext();
        // Another application context replaces the default app; Firebase returns the existing one.
        if (defaultApp == null || defaultApp.context != application) {
            defaultApp = new FirebaseApp(application);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default app is not initialized");
        }
        return defaultApp;
    }
}
