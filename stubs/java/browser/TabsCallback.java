// Stand-in for androidx.browser's session callback.
package browser;

import tabservice.TabsServiceCallback;

public class TabsCallback implements TabsServiceCallback {
}
