// Stand-in for Play Core's review service: connects only where the Play Store app is installed.
package a5;

import android.content.Context;
import android.content.pm.PackageManager;

public final class g_2 {
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    public static final f.f_2 c = new f.f_2("PlayCore");
    public final Context context;
    public final String b;
    public final y4.m_2 a;

    public g_2(Context context) {
        this.context = context;
        this.b = context.getPackageName();
        y4.m_2 connection = null;
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            connection = new y4.m_2();
        } catch (PackageManager.NameNotFoundException e) {
            // No Play Store: requests fail.
        }
        this.a = connection;
    }
}
