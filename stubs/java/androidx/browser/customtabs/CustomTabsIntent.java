// Stand-in for androidx.browser's CustomTabsIntent: the intent {@code a} that opens the tab.
package androidx.browser.customtabs;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class CustomTabsIntent {
    public final Intent a;

    /**
     * Takes only the intent in this stub; the androidx.browser constructor also takes a
     * start-animation Bundle.
     */
    public CustomTabsIntent(Intent intent) {
        this.a = intent;
    }

    /** Stand-in for CustomTabsIntent.Builder. */
    public static final class Builder {
        public final Intent a = new Intent(Intent.ACTION_VIEW);
        public final ColorParams b = new ColorParams();
        public ArrayList<Bundle> c;
        public int d;
        public boolean e = true;

        /** Adds a menu item. */
        public void a(String label, PendingIntent pendingIntent) {
            if (c == null) {
                c = new ArrayList<>();
            }
            Bundle item = new Bundle();
            item.putString("android.support.customtabs.customaction.MENU_ITEM_TITLE", label);
            item.putParcelable("android.support.customtabs.customaction.PENDING_INTENT", pendingIntent);
            c.add(item);
        }

        /** The toolbar colour. */
        public static final class ColorParams {
            public Integer a;
        }
    }
}
