package browser;

import tabservice.TabsServiceCallback;

/** Stand-in for androidx.browser's session callback. */
public class TabsCallback implements TabsServiceCallback {
}
