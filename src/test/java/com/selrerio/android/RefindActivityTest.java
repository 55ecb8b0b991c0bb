/*
 * Drives RefindActivity under Robolectric against a local BackendServer. Each test starts the
 * activity, then acts on it through intents, the page's JavaScript bridge, the WebViewClient,
 * permission results and activity results. It then checks what the web view loaded or evaluated,
 * what activity was started, and what the server recorded. Helpers read the web view's shadow for
 * the last loaded URL, the last script, the bridge and the client.
 */
package com.selrerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import app.api.GoogleSignInRequest;
import app.api.ServiceGoogleRequest;
import app.refind.web.GoogleConnectErrorListener;
import app.refind.web.GoogleLoginErrorListener;
import app.refind.web.JavaScriptBridge;
import backend.BackendServer;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RefindActivityTest {
    private BackendServer server;
    private ActivityController<RefindActivity> controller;
    private RefindActivity activity;
    private String base;

    @Before
    public void setUp() {
        server = BackendServer.start();
        base = "http://" + RuntimeEnvironment.getApplication().getString(R.string.web_app_host);
    }

    @After
    public void tearDown() {
        // This pairs with start in setUp, so each test brings up its own server.
        BackendServer.stop();
    }

    private RefindActivity start(Intent intent) {
        // setup takes the activity through create, start and resume, so it is in the foreground
        // before the test acts.
        controller = Robolectric.buildActivity(RefindActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private RefindActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the main looper until the condition holds, while the server's replies come back. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 20 ms apart, so about four seconds. Idling the main looper on
        // each pass lets callbacks for the server's replies run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked again after the loop, so running out of time fails with this
        // message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A new intent reaches the started activity as the platform hands it on: pause, new intent, resume. */
    private void deliver(Intent intent) {
        // A new intent is delivered while the activity is paused, then it resumes, as the platform
        // does.
        controller.pause().newIntent(intent).resume();
    }

    private String loaded() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private String script() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    private JavaScriptBridge bridge() {
        // The bridge is registered on the web view under the name embed.
        return (JavaScriptBridge) shadowOf(activity.webView).getJavascriptInterface("embed");
    }

    private WebViewClient client() {
        return shadowOf(activity.webView).getWebViewClient();
    }

    @Test
    public void startLoadsTheWebAppWithTheBridge() {
        start();
        // A plain launch loads the web app root, and the spinner shows while it loads.
        assertEquals(base, loaded());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertNotNull(bridge());
        // The web view's own user agent is kept, with the app's suffix appended.
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" Sample Android (4.4.14)"));
        assertEquals(0, activity.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE);
    }

    @Test
    public void linksIntoTheAppOpenTheirPath() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("refind://app.example/links/100")));
        assertEquals(base + "/links/100", loaded());

        deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/settings")));
        assertEquals(base + "/settings", loaded());
        deliver(new Intent().putExtra("internal-path", "https://app.example/topics"));
        assertEquals(base + "/topics", loaded());

        // A broadcast carrying a device token makes the activity register that token with the
        // server as a device.
        activity.sendBroadcast(new Intent("com.selrerio.android.onMessageReceived").putExtra("device-token", "token-42"));
        // Registration goes over the network, so the test waits until the server has the device.
        waitFor(() -> server.devices.size() == 1);
        assertEquals("token-42", server.devices.get(0).fields.get("token"));
        // The receiver is registered with a broadcast permission, so only senders holding it can
        // reach the receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(
                w -> w.broadcastReceiver instanceof RefindActivity.RefindBroadcastReceiver && "com.selrerio.android.permission.BROADCAST".equals(w.broadcastPermission)));

        controller.pause().stop().restart().resume();
        // The deferred deep link is written after the resume, and the load follows at once. The
        // activity therefore acts on the preference change itself.
        activity.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit().putString("deeplink", "/links/7").commit();
        assertEquals(base + "/links/7", loaded());
    }

    /**
     * Registers a fake browser package that answers both the example http intent
     * getCustomTabsPackage queries with and the test's outside link. With customTabs it also
     * offers a Custom Tabs service, so getCustomTabsPackage picks it.
     */
    private static void installBrowser(boolean customTabs) {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        // This URI matches the intent getCustomTabsPackage builds to find browsers.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/a")), browser);
        if (customTabs) {
            android.content.pm.ResolveInfo service = new android.content.pm.ResolveInfo();
            service.serviceInfo = new android.content.pm.ServiceInfo();
            service.serviceInfo.packageName = "org.browser";
            service.serviceInfo.name = "org.browser.Tabs";
            shadowOf(pm).addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.browser"), service);
        }
    }

    @Test
    public void outsideLinksGoToTheBrowserOrACustomTab() {
        start();
        // With no Custom Tabs browser, the link opens as a plain VIEW intent with no package, so
        // the system chooses the app.
        activity.openExternalUrl("https://news.example/a");
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://news.example/a"), plain.getData());
        assertNull(plain.getPackage());

        installBrowser(true);
        // Once a browser offers the service, the link goes to that package as a Custom Tab. The
        // tab carries the app's site as referrer, three menu items and an action button.
        activity.openExternalUrl("https://news.example/a");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.browser", tab.getPackage());
        assertEquals(Uri.parse("https://app.example"), tab.getParcelableExtra(Intent.EXTRA_REFERRER));
        assertEquals(3, tab.getParcelableArrayListExtra("android.support.customtabs.extra.MENU_ITEMS").size());
        assertNotNull(tab.getBundleExtra("android.support.customtabs.extra.ACTION_BUTTON_BUNDLE"));

        // The page can ask for the plain browser; then no package is set even though a tab browser
        // exists.
        bridge().reportOpenLinksInExternalBrowser(true);
        activity.openExternalUrl("https://news.example/a");
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());

        // With activity checking on, a start that no app resolves throws. The mailto link
        // therefore reaches the activity's error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.openExternalUrl("mailto:someone@example.com");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No browser app found"));
    }

    @Test
    public void pageEventsDriveProgressSessionColoursAndErrors() throws Exception {
        start();
        // The spinner state is reset so that showing it can only come from onPageStarted.
        activity.lastProgressTime = 0;
        activity.progressBar.setVisibility(View.GONE);
        client().onPageStarted(activity.webView, base + "/", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // Two cookies are set, so the session cookie must be picked out by name: only abc123 from
        // rack.session is stored as the session token.
        CookieManager.getInstance().setCookie(base, "a=1");
        CookieManager.getInstance().setCookie(base, "rack.session=abc123");
        client().onPageFinished(activity.webView, base + "/");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("abc123", activity.getSharedPreferences("MyPrefsFile", 0).getString("sessionToken", null));

        // Finishing this page sets an opaque white status bar.
        client().onPageFinished(activity.webView, "https://site.example/topics/reading");
        assertEquals(0xFFFFFFFF, activity.getWindow().getStatusBarColor());

        // A host lookup failure leads to the bundled error page; 300 ms of looper time lets the
        // posted load run.
        client().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "https://site.example/links/1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("file:///android_asset/error.html", loaded());
    }

    @Test
    public void urlRoutingKeepsTheWebAppAndItsSignInAndPaymentHosts() {
        start();
        // The web app is the current page here, and the final check shows that the current page
        // changes the decision.
        activity.webView.loadUrl(base);
        // Web app paths, other site pages, Google OAuth and Stripe checkout stay in the web view,
        // so loading is not overridden.
        for (String kept : new String[]{base + "/links/1", "https://site.example/about", "https://accounts.google.com/o/oauth2/auth", "https://checkout.stripe.com/pay"}) {
            assertFalse(kept, client().shouldOverrideUrlLoading(activity.webView, kept));
        }
        // Short links under /r/, localhost, outside sites and Twitter are overridden and handed to
        // a VIEW intent with the same URI.
        for (String out : new String[]{"https://news.example/a", "https://site.example/r/abc", "http://localhost:3001/x", "https://twitter.com/someone"}) {
            assertTrue(out, client().shouldOverrideUrlLoading(activity.webView, out));
            assertEquals(Uri.parse(out), shadowOf(activity).getNextStartedActivity().getData());
        }
        // From the accounts settings page, a Twitter OAuth URL stays in the web view, unlike a
        // plain Twitter link from elsewhere.
        activity.webView.loadUrl("https://site.example/settings/accounts");
        assertFalse(client().shouldOverrideUrlLoading(activity.webView, "https://twitter.com/i/oauth"));
    }

    @Test
    public void bridgeCallsFromThePage() throws Exception {
        start();
        // The share is wrapped in a chooser, and the shared text is the url from the payload's
        // data object.
        bridge().nativeShare("{\"data\":{\"url\":\"https://news.example/a\",\"title\":\"A\"}}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://news.example/a", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Hex colours become opaque ints: #123456 gives 0xFF123456 for the status bar, and #654321
        // gives 0xFF654321 for the navigation bar.
        bridge().setEdgeColors("{\"data\":{\"top_color_hex\":\"#123456\",\"top_text_color_style\":\"light\",\"bottom_color_hex\":\"#654321\"}}");
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
        assertEquals(0xFF654321, activity.getWindow().getNavigationBarColor());

        activity.progressBar.setVisibility(View.GONE);
        activity.lastProgressTime = 0;
        bridge().showSpinner();
        // The spinner is shown through the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        shadowOf(activity.webView).setCanGoBack(true);
        bridge().setNativeBackAvailable(true);
        // The back key goes to the page's Helpers.nativeBack() while the page says it handles
        // back. Otherwise the web view goes back while it has history, and with none the activity
        // finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Helpers.nativeBack()", script());
        bridge().setNativeBackAvailable(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // A well-formed payload is accepted without error.
        bridge().currentUser("{\"data\":{\"user_id\":5}}");
        try {
            bridge().currentUser("not json");
            throw new AssertionError("a malformed payload must fail");
        } catch (NullPointerException expected) {
            // parseJson gives null for it
        }
    }

    @Test
    public void mayLaunchUrlHintsTheConnectedCustomTabsService() throws Exception {
        installBrowser(true);
        java.util.List<Uri> hinted = new java.util.ArrayList<>();
        // A fake service attached to its own binder under DESCRIPTOR, so TabsServiceConnection's
        // queryLocalInterface returns it.
        tabservice.TabsService service = new tabservice.TabsService() {
            final android.os.Binder binder = new android.os.Binder();

            { binder.attachInterface(this, DESCRIPTOR); }

            public boolean newSession(tabservice.TabsServiceCallback callback) { return true; }

            public boolean mayLaunchUrl(tabservice.TabsServiceCallback callback, Uri url, android.os.Bundle extras) {
                hinted.add(url);
                return true;
            }

            public android.os.IBinder asBinder() { return binder; }
        };
        // Binding to the browser's Custom Tabs intent delivers this fake service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.browser"),
                new android.content.ComponentName("org.browser", "org.browser.Tabs"), service.asBinder());
        start();
        // Idling lets the bind finish and onServiceConnected set the client before the page's hint
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The page's URL string reaches the service's mayLaunchUrl as a Uri.
        bridge().reportMayLaunchUrl("https://news.example/a");
        assertEquals(Uri.parse("https://news.example/a"), hinted.get(0));
        // Stopping the activity leaves the helper without a client.
        controller.stop();
        assertNull(activity.deepLinkHelper.client);
    }

    /**
     * Calls the named bridge method with an empty payload and checks that the IntentSender it
     * launched has the expected request code. It returns a result intent carrying the account's
     * email as id and the account string as id token.
     */
    private Intent oneTap(int code, String account, String page) throws Exception {
        // Reflection lets one helper call googleLogin, googleConnect or googleDisconnect by name.
        ReflectionHelpers.callInstanceMethod(bridge(), page, ReflectionHelpers.ClassParameter.from(String.class, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        return new Intent().putExtra("id", account + "@example.com").putExtra("id_token", account);
    }

    @Test
    public void googleSignInConnectAndDisconnect() throws Exception {
        // A Google account is added first; without one, sign-in only shows a not-available toast,
        // as googleSignInFailures shows.
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(new Account("carol@example.com", "com.google"), null, null);
        start();
        activity.onActivityResult(10, Activity.RESULT_OK, oneTap(10, "google-carol", "googleLogin"));
        // Login is confirmed by the server asynchronously, and the page is told through
        // appLoggedIn.
        waitFor(() -> "window.Refind.Flow.google.appLoggedIn()".equals(script()));
        // The session token is cut out of the cookie header by regex and used to find the user on
        // the server.
        String token = CookieManager.getInstance().getCookie(base).replaceAll(".*rack.session=([^;]*).*", "$1");
        assertTrue(server.users.get(server.sessions.get(token)).googleAccounts.contains("google-carol"));

        // Connect sends the stored session token, so it is saved to preferences first.
        activity.getSharedPreferences("MyPrefsFile", 0).edit().putString("sessionToken", token).commit();
        activity.onActivityResult(11, Activity.RESULT_OK, oneTap(11, "google-dave", "googleConnect"));
        waitFor(() -> "window.Refind.Flow.google.appConnected()".equals(script()));
        assertTrue(server.users.get(server.sessions.get(token)).googleAccounts.contains("google-dave"));

        // The server refuses this connect, and the page gets an error object carrying the
        // response's 409 code.
        activity.onActivityResult(11, Activity.RESULT_OK, oneTap(11, "google-bob", "googleConnect"));
        waitFor(() -> script().startsWith("window.Refind.Flow.google.appConnectError({"));
        assertTrue(script().contains("\"code\":409"));
        // With no network response, connect errors pass an empty object and login errors pass a
        // message string.
        new GoogleConnectErrorListener(activity).onErrorResponse(new TimeoutError());
        assertEquals("window.Refind.Flow.google.appConnectError({})", script());
        new GoogleLoginErrorListener(activity).onErrorResponse(new TimeoutError());
        assertEquals("window.Refind.Flow.google.appLoginError(\"networkResponse is null\")", script());
        // A response with no cookie header parses to null in both request types.
        NetworkResponse noCookie = new NetworkResponse(new byte[0], Map.of());
        assertNull(new GoogleSignInRequest(activity.webAppUrls, token, "google-eve", "UA", null, null).parseNetworkResponse(noCookie));
        assertNull(new ServiceGoogleRequest(activity.webAppUrls, token, "google-eve", "UA", null, null).parseNetworkResponse(noCookie));

        // Disconnect tells the page at once, without waiting for the server.
        activity.onActivityResult(12, Activity.RESULT_OK, oneTap(12, "google-carol", "googleDisconnect"));
        assertEquals("window.Refind.Flow.google.appDisconnected()", script());
    }

    @Test
    public void googleSignInFailures() throws Exception {
        // The session count is taken here and compared at the end to show that no sign-in reached
        // the server.
        int sessions = server.sessions.size();
        start();
        // No Google account exists on the device in this test, so login only shows a toast.
        bridge().googleLogin("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Google Signin not available atm.", ShadowToast.getTextOfLatestToast());

        // A result with no id token, or an empty one, is ignored. The page stays at the root, no
        // script runs and no session is made.
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("id_token", ""));
        assertEquals(base, loaded());
        assertNull(script());
        assertEquals(sessions, server.sessions.size());
    }

    @Test
    public void facebookLoginAndConnectReachThePage() throws Exception {
        start();
        // The payload's scope is passed on to the login activity.
        bridge().facebookLogin("{\"data\":{\"scope\":\"email\"}}");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("email", login.getStringExtra("scope"));
        // A result with this request code and an access token reports connected to the page
        // through a javascript: URL that includes the token.
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "77"));
        assertTrue(loaded(), loaded().startsWith("javascript:facebookAppLoggedIn({\"status\":\"connected\""));
        assertTrue(loaded().contains("fb-token"));

        bridge().facebookConnect("{\"data\":{\"scope\":\"email\"}}");
        // A cancelled connect reports cancelled to the connect callback.
        activity.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:facebookAppConnected({status:\"cancelled\"})", loaded());

        // The generic facebook call picks login from its action field; a result without a token
        // reports failed.
        bridge().facebook("{\"action\":\"login\",\"data\":{\"scope\":\"email\"}}");
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:facebookAppLoggedIn({status:\"failed\"})", loaded());
    }

    @Test
    public void pushRegistrationAfterThePermission() throws Exception {
        start();
        bridge().requestNotificationPermissions();
        // The permission request uses request code 20, the code the results below are sent back
        // with.
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial registers nothing; the sleep and idle give any stray request time to reach the
        // server.
        activity.onRequestPermissionsResult(20, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{-1});
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.devices.isEmpty());

        // A grant registers the device with a token and fcm as its notification service.
        activity.onRequestPermissionsResult(20, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        waitFor(() -> server.devices.size() == 1);
        assertNotNull(server.devices.get(0).fields.get("token"));
        assertEquals("fcm", server.devices.get(0).fields.get("notification_service"));
    }

    @Test
    public void installReferrerIsSentOnceAfterAPageFinishesAndRetriedAfterAFailure() throws Exception {
        start();
        // With the server down, the first send fails and the sent flag stays false, so a later
        // page finish tries again.
        BackendServer.stop();
        client().onPageFinished(activity.webView, base + "/");
        waitFor(() -> ShadowLog.getLogsForTag("RefindActivity").stream().anyMatch(log -> log.msg.startsWith("sendInstallReferrerToServer:ErrorListener")));
        assertFalse(activity.installReferrerSent);

        server = BackendServer.start();
        client().onPageFinished(activity.webView, base + "/");
        waitFor(() -> activity.installReferrerSent);
        // After a success, further page finishes send nothing, leaving one referrer on the server.
        client().onPageFinished(activity.webView, base + "/links/1");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.referrers.size());
        assertEquals("false", server.referrers.get(0).fields.get("instant_experience_launched"));
    }

    @Test
    public void inAppReviewNeedsThePlayStore() throws Exception {
        // Without the Play Store package, no ReviewInfo arrives and asking for a review starts
        // nothing.
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.reviewInfo);
        bridge().askForAppStoreReview();
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // A newly started activity now gets a ReviewInfo, which CompletionListener kind 3 stores
        // on it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        start();
        waitFor(() -> activity.reviewInfo != null);
        bridge().askForAppStoreReview();
        Intent flow = shadowOf(activity).getNextStartedActivity();
        // The flow intent opens the library's dialog activity, which launches an IntentSender. The
        // dialog's result finishes it and ends the flow, which CompletionListener kind 5 logs.
        Activity dialog = Robolectric.buildActivity(com.google.android.play.core.common.PlayCoreDialogWrapperActivity.class, flow).setup().get();
        assertNotNull(shadowOf(dialog).getLastIntentSenderRequest());
        // onActivityResult is protected, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(dialog, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK), ReflectionHelpers.ClassParameter.from(Intent.class, null));
        waitFor(() -> ShadowLog.getLogsForTag("RefindActivity").stream().anyMatch(log -> log.msg.equals("In-app review flow finished")));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void resumeAfterALoadTellsThePage() {
        start();
        // A resume before any page has finished sends nothing to the page.
        controller.pause().resume();
        assertNull(script());
        client().onPageFinished(activity.webView, base + "/");
        controller.pause().resume();
        // After a finished load, each resume tells the page the time since its last reload.
        assertTrue(script(), script().startsWith("Helpers.nativeDidBecomeActive({ timeSinceLastReload: "));
    }

    @Test
    public void customTabActionsSaveOrShareTheTabsUrl() throws Exception {
        start();
        installBrowser(true);
        activity.openExternalUrl("https://news.example/a");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        // The action button comes first, then the three menu items; this order matches the
        // receiver's action sources 1 to 4.
        java.util.List<android.app.PendingIntent> actions = new java.util.ArrayList<>();
        actions.add(tab.getBundleExtra("android.support.customtabs.extra.ACTION_BUTTON_BUNDLE").getParcelable("android.support.customtabs.customaction.PENDING_INTENT"));
        for (Bundle item : tab.<Bundle>getParcelableArrayListExtra("android.support.customtabs.extra.MENU_ITEMS")) {
            actions.add(item.getParcelable("android.support.customtabs.customaction.PENDING_INTENT"));
        }
        String[] expected = {null, null, "https://twitter.com/intent/tweet?url=https%3A%2F%2Fnews.example%2Fa",
                "https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fnews.example%2Fa"};
        for (int i = 0; i < 4; i++) {
            // The fill-in intent supplies the tab's URL as data, as the browser does, and the
            // receiver reads it from there.
            actions.get(i).send(activity, 0, new Intent().setData(Uri.parse("https://news.example/a")));
            shadowOf(Looper.getMainLooper()).idle();
            // The receiver starts the activity from the application context, so the start is
            // recorded on the application.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The first two actions both save the link through ShareActivity.
            if (i < 2) {
                assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(Intent.ACTION_SEND, started.getAction());
                assertEquals("text/plain", started.getType());
                assertEquals("https://news.example/a", started.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                assertEquals(Uri.parse(expected[i]), started.getData());
            }
        }
    }
}
