package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.util.LinkedHashSet;
import java.util.Set;

/** Helpers for the page in the web view and for the browser that shows outside links. */
public final class StatusBarController {
    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    /** Runs the script in the page. */
    public static void evaluateJs(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    /** The package of a browser that offers a Custom Tabs service, the default browser first, or null. */
    public static String getCustomTabsPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        // A set, so the default browser, which the query lists again, is checked once.
        Set<String> browsers = new LinkedHashSet<>();
        ResolveInfo defaultBrowser = packageManager.resolveActivity(viewIntent, 0);
        if (defaultBrowser != null) {
            browsers.add(defaultBrowser.activityInfo.packageName);
        }
        for (ResolveInfo info : packageManager.queryIntentActivities(viewIntent, 0)) {
            browsers.add(info.activityInfo.packageName);
        }
        for (String browser : browsers) {
            Intent serviceIntent = new Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(browser);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return browser;
            }
        }
        return null;
    }
}
