// Stand-in for Firebase's default app, made from the application context.
package e5;

import android.content.Context;

public final class d_2 {
    private static d_2 defaultApp;
    public final Context context;

    private d_2(Context context) {
        this.context = context;
    }

    public static synchronized d_2 e(Context context) {
        Context application = context.getApplicationContext();
        if (defaultApp == null || defaultApp.context != application) {
            defaultApp = new d_2(application);
        }
        return defaultApp;
    }

    public static synchronized d_2 b() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default app is not initialized");
        }
        return defaultApp;
    }
}
