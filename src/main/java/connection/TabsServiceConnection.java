/*
 * Keeps the shared CustomTabsSessionManager in step with the browser's tabs service. A connected
 * binder becomes a TabsClient stored on the manager, and a disconnect clears both the client and
 * the session made on it.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import browser.CustomTabsSessionManager;
import browser.TabsClient;
import tabservice.TabsService;

/** Connection to the browser's Custom Tabs service: sets and clears the manager's client. */
public final class TabsServiceConnection implements ServiceConnection {
    public final CustomTabsSessionManager manager;
    /**
     * Handed to each new TabsClient; it is null unless something sets it before onServiceConnected
     * runs.
     */
    public Context context;

    public TabsServiceConnection(CustomTabsSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // This returns the object attached to the binder under TabsService.DESCRIPTOR, as the
        // test's fake service does.
        TabsService service = (TabsService) binder.queryLocalInterface(TabsService.DESCRIPTOR);
        manager.client = new TabsClient(service, name, context);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.client = null;
        // The session was made on the lost client, so it is dropped with it.
        manager.session = null;
    }
}
