// Stand-in for androidx.browser's CustomTabsSession.
package browser;

import android.app.PendingIntent;
import android.content.ComponentName;

import tabservice.TabsService;
import tabservice.TabsServiceCallback;

public final class TabsSession {
    public final TabsService service;
    public final TabsServiceCallback callback;
    public PendingIntent sessionId;

    /**
     * The component name is dropped in this stub; androidx.browser's session keeps it.
     */
    public TabsSession(TabsService service, TabsServiceCallback callback, ComponentName componentName) {
        this.service = service;
        this.callback = callback;
    }
}
