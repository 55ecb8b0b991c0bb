// Stand-in for androidx.browser's CustomTabsClient: the connected service.
package browser;

import android.content.ComponentName;
import android.content.Context;

import tabservice.TabsService;

public final class TabsClient {
    public final TabsService service;
    public final ComponentName componentName;

    /**
     * The context is ignored in this stub; androidx.browser's client keeps it.
     */
    public TabsClient(TabsService service, ComponentName componentName, Context context) {
        this.service = service;
        this.componentName = componentName;
    }
}
