package browser;

import connection.TabsServiceConnection;

/** Holds the connection to the browser's Custom Tabs service, its client and the session made on it. */
public final class CustomTabsSessionManager {
    public TabsClient client;
    public TabsSession session;
    public TabsServiceConnection connection;
}
