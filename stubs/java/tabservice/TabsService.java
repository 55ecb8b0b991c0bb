// Stand-in for a browser's Custom Tabs service interface; the browser (the host) implements it.
package tabservice;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface TabsService extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    boolean newSession(TabsServiceCallback callback) throws RemoteException;

    boolean mayLaunchUrl(TabsServiceCallback callback, Uri url, Bundle extras) throws RemoteException;
}
