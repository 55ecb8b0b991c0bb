/*
 * Hosts the web app in a WebView and supplies the native features the page relies on: Google One
 * Tap sign-in, Facebook connect, push-token upload, install-referrer upload, sharing, in-app
 * review, and opening outside links in a custom tab or another app. Launch intents, onNewIntent
 * and the broadcast receiver all route through handleIntent. onCreate must run first, because it
 * builds the URL builder, custom-tab intent, WebView and sign-in requests that later methods read.
 * onStart registers the receiver, preference listener and custom-tabs binding, and onStop releases
 * them. Server calls share one lazily made Volley queue.
 */
package com.selrerio.android;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;

import androidx.browser.customtabs.CustomTabsIntent;
import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.identity.BeginSignInCall;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.IdentityFeatures;
import com.google.android.gms.auth.api.identity.IdentitySignInClient;
import com.google.android.gms.auth.api.identity.SignInOptions;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.BuiltTaskApiCall;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.CompletableTask;
import com.google.android.gms.tasks.MainThreadExecutor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureCompletionListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessCompletionListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskListenerQueue;
import com.google.android.gms.tasks.TaskOnStopCallback;
import com.google.android.play.core.review.PlayCoreLogger;
import com.google.android.play.core.review.PlayStoreConnection;
import com.google.android.play.core.review.RequestReviewFlowJob;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.MessagingJob;

import com.selrerio.android.customtabs.CustomTabActionBroadcastReceiver;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.refind.web.BridgeHost;
import app.refind.web.DeepLinkPreferenceListener;
import app.refind.web.GoogleConnectErrorListener;
import app.refind.web.GoogleConnectedListener;
import app.refind.web.GoogleLoginErrorListener;
import app.refind.web.GoogleLoginSuccessListener;
import app.refind.web.HideProgressTask;
import app.refind.web.JavaScriptBridge;
import web.RefindWebChromeClient;
import app.refind.web.RefindWebViewClient;
import app.refind.web.SessionStore;
import app.refind.web.UrlBuilder;

import app.api.DeviceRegistrationRequest;
import app.api.GoogleSignInRequest;
import app.api.InstallReferrerRequest;
import app.api.ServiceGoogleRequest;

import app.auth.TokenSource;

import browser.CustomTabsSessionManager;
import listeners.CompletionListener;
import review.ReviewClient;
import connection.TabsServiceConnection;
import social.SocialLoginManager;
import tasks.ListenerEntry;
import tasks.PendingTask;
import tasks.TaskExecution;
import tasks.TaskSource;
import util.StatusBarController;

public class RefindActivity extends Activity implements BridgeHost {

    /**
     * Package-private so the device-token listener classes log under the same tag.
     */
    final static String TAG = "RefindActivity";
    public ReviewClient reviewManager;
    public ReviewInfo reviewInfo;
    public WebView webView;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Its getSessionToken value is attached to every server request built here: device
     * registration, install referrer and both Google requests.
     */
    public final SessionStore installIdProvider = new SessionStore(this);
    public ProgressBar progressBar;
    public CustomTabsSessionManager deepLinkHelper;
    public DeepLinkPreferenceListener preferenceListener;
    public SharedPreferences deferredDeeplinkPrefs;
    /**
     * Time of the last showProgressBar that actually showed the bar; used to ignore calls made
     * less than 500 ms later.
     */
    public long lastProgressTime;
    public Handler handler;
    public CustomTabsIntent customTabsIntent;
    public UrlBuilder webAppUrls;
    public RefindBroadcastReceiver broadcastReceiver;
    /**
     * Set by connectFacebook. onActivityResult uses it to route result codes other than 10, 11 and
     * 12; while it is null those results are dropped.
     */
    public CallbackManagerImpl activityCallbacks;
    public IdentitySignInClient signInClient;
    /**
     * Built in onCreate. The two requests differ only in the fourth argument of their ID-token
     * options (true here, false for signUpRequest). startOneTapSignIn uses signUpRequest for code
     * 10 and this one for any other code.
     */
    public BeginSignInRequest signInRequest;
    public BeginSignInRequest signUpRequest;
    public WebSettings webSettings;
    /**
     * Zero means no reload time is known; onResume sends the elapsed time to the page only when
     * this is positive.
     */
    public long lastReloadTime = 0L;
    public InstallReferrerClient installReferrerClient;
    public boolean unusedFlag = false;
    /**
     * When true, the back key is handed to the page's Helpers.nativeBack() instead of going back
     * in the WebView history.
     */
    public boolean nativeBackEnabled = false;
    /**
     * When true, openExternalUrl always uses a plain VIEW intent and never a custom tab.
     */
    public boolean referralEnabled = false;
    /**
     * Cleared on every onResume, set true by a successful install-referrer upload and false by a
     * failed one.
     */
    public boolean installReferrerSent = false;
    /**
     * Created on first use by getRequestQueue and then shared by every request; read it through
     * that method, not directly.
     */
    public RequestQueue httpRequestQueue;

    /**
     * Opens the Facebook connect flow and keeps the returned callback manager so onActivityResult
     * can hand it the result. The manager singleton is created under its class lock so only one
     * instance is ever made. Outcomes reach the page through FacebookConnectCallback.
     */
    public final void connectFacebook(String str) {
        synchronized (SocialLoginManager.class) {
            if (SocialLoginManager.instance == null) {
                SocialLoginManager.instance = new SocialLoginManager();
            }
        }
        FacebookConnectCallback callback = new FacebookConnectCallback(this);
        this.activityCallbacks = SocialLoginManager.connect(this, str, callback);
    }

    /**
     * Gets the push registration token and uploads it through sendDeviceTokenToServer. It is run
     * from onRequestPermissionsResult once permission code 20 is granted.
     */
    public final void fetchFcmToken() {
        FirebaseMessaging firebaseMessaging;
        synchronized (FirebaseMessaging.class) {
            firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        // Ask the instance id for the token if present, otherwise fetch it on the messaging executor.
        TokenSource instanceId = firebaseMessaging.instanceId;
        Task<String> tokenTask;
        if (instanceId != null) {
            tokenTask = instanceId.getTokenTask();
        } else {
            // With no instance id, a job on the messaging executor completes this source, and its
            // task stands in for the token task.
            TaskCompletionSource<String> taskSource = new TaskCompletionSource<>();
            MessagingJob fetchToken = new MessagingJob(2, firebaseMessaging, taskSource);
            firebaseMessaging.executor.execute(fetchToken);
            tokenTask = taskSource.task;
        }
        // A listener added without an executor runs on the main thread, so the upload below starts
        // there.
        tokenTask.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public final void onComplete(Task<String> task) {
                // A failed fetch is only logged: no upload is made and nothing is retried.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                RefindActivity.this.sendDeviceTokenToServer(token);
            }
        });
    }

    /**
     * Starts the One Tap UI for the given request code: code 10 uses signUpRequest and any other
     * code uses signInRequest. The same code is passed to startIntentSenderForResult, so
     * onActivityResult sees it again and picks the matching server request.
     */
    public final void startOneTapSignIn(int requestCode) {
        BeginSignInRequest request;
        if (requestCode == 10) {
            request = this.signUpRequest;
        } else {
            request = this.signInRequest;
        }
        IdentitySignInClient client = this.signInClient;
        // Each checkNotNull throws NullPointerException if the stored request or one of its option
        // groups is missing. Both requests built in onCreate set all three groups.
        Preconditions.checkNotNull(request);
        BeginSignInRequest.GoogleIdTokenRequestOptions idTokenOptions = request.googleIdTokenRequestOptions;
        Preconditions.checkNotNull(idTokenOptions);
        BeginSignInRequest.PasswordRequestOptions passwordOptions = request.passwordRequestOptions;
        Preconditions.checkNotNull(passwordOptions);
        BeginSignInRequest.PasskeysRequestOptions passkeyOptions = request.passkeysRequestOptions;
        Preconditions.checkNotNull(passkeyOptions);
        boolean autoSelect = request.autoSelectEnabled;
        int theme = request.theme;
        String sessionId = client.sessionId;
        // The chosen request is copied with the client's session id in place of its own, which is
        // null in both stored requests; all other options are carried over unchanged.
        BeginSignInRequest sessionRequest = new BeginSignInRequest(passwordOptions, idTokenOptions, sessionId, autoSelect, theme, passkeyOptions);
        TaskApiCall.Builder callBuilder = new TaskApiCall.Builder<>();
        callBuilder.features = new Feature[]{IdentityFeatures.BEGIN_SIGN_IN};
        callBuilder.remoteCall = new BeginSignInCall(client, sessionRequest);
        callBuilder.autoResolveMissingFeatures = false;
        callBuilder.methodKey = 1553;
        CompletableTask signInTask = client.doApiCall(0, new BuiltTaskApiCall(callBuilder, callBuilder.features, callBuilder.autoResolveMissingFeatures, callBuilder.methodKey));
        OnSuccessListener<BeginSignInResult> successListener = new OnSuccessListener<BeginSignInResult>() {
            @Override
            public final void onSuccess(BeginSignInResult signInResult) {
                try {
                    // The pending intent from the result opens the account picker; if it cannot be
                    // sent the error is only logged and no result ever arrives.
                    RefindActivity.this.startIntentSenderForResult(signInResult.pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
                }
            }
        };
        MainThreadExecutor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
        OnSuccessCompletionListener successCallback = new OnSuccessCompletionListener<>(mainThreadExecutor, successListener);
        TaskListenerQueue listenerQueue = signInTask.listeners;
        // The success listener is queued on the main-thread executor, so
        // startIntentSenderForResult runs on the UI thread.
        listenerQueue.add(successCallback);
        // Tie the listeners to this activity so they are dropped when it stops.
        LifecycleFragment lifecycleFragment = LifecycleCallback.getFragment(this);
        TaskOnStopCallback stopCallback = lifecycleFragment.getCallbackOrNull(TaskOnStopCallback.class, "TaskOnStopCallback");
        if (stopCallback == null) {
            stopCallback = new TaskOnStopCallback(lifecycleFragment);
        }
        synchronized (stopCallback.listeners) {
            // Only a weak reference is kept, so the stop callback does not hold the listener
            // alive.
            stopCallback.listeners.add(new WeakReference(successCallback));
        }
        // Run after each listener is added, so a task that finished before the add still delivers
        // to it.
        signInTask.notifyIfComplete();
        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                // Toast length 1 is LENGTH_LONG; the exception message goes only to the debug log.
                Toast.makeText(RefindActivity.this.getApplicationContext(), "Google Signin not available atm.", 1).show();
                Log.d(TAG, exc.getLocalizedMessage());
            }
        };
        OnFailureCompletionListener failureCallback = new OnFailureCompletionListener<>(mainThreadExecutor, failureListener);
        listenerQueue.add(failureCallback);
        LifecycleFragment failureLifecycleFragment = LifecycleCallback.getFragment(this);
        TaskOnStopCallback failureStopCallback = failureLifecycleFragment.getCallbackOrNull(TaskOnStopCallback.class, "TaskOnStopCallback");
        (failureStopCallback == null ? new TaskOnStopCallback(failureLifecycleFragment) : failureStopCallback).add(failureCallback);
        signInTask.notifyIfComplete();
    }

    /**
     * Handles one incoming intent; a null intent returns at once. For VIEW intents with data, a
     * scheme starting with "refind" opens an in-app path, an http(s) link to the web app's host
     * loads straight into the WebView, and anything else is opened outside the app.
     */
    public final void handleIntent(Intent intent) {
        String externalUrlKey = "external-url";
        String deviceToken;
        if (intent == null) {
            return;
        }
        String viewAction = "android.intent.action.VIEW";
        if (viewAction.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                if (data.getScheme().toString().startsWith("refind")) {
                    openInternalPath(data.toString());
                } else if (isWebAppUri(data)) {
                    this.webView.loadUrl(data.toString());
                } else {
                    openExternalUrl(data.toString());
                }
            }
        } else {
            // Other intents are read by extras in a fixed order: internal-path, then external-url,
            // then device-token. Only the first one present is acted on, so an intent carrying
            // both internal-path and device-token opens the path and uploads nothing.
            String deviceTokenKey = "device-token";
            String internalPath = intent.getStringExtra("internal-path");
            String externalUrl = intent.getStringExtra(externalUrlKey);
            deviceToken = intent.getStringExtra(deviceTokenKey);
            if (internalPath != null) {
                openInternalPath(internalPath);
            } else if (externalUrl != null) {
                openExternalUrl(externalUrl);
            } else if (deviceToken != null) {
                sendDeviceTokenToServer(deviceToken);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Internal message received, but has no handler for extras.");
                Log.d(TAG, sb.toString());
            }
        }
        // Clearing the activity intent stops onResume from handling the same intent again on a
        // later resume. This also runs for broadcasts that the receiver forwards here.
        setIntent(null);
    }

    /**
     * True only for http or https URIs, compared without regard to case, whose host or encoded
     * authority equals the configured web-app host, also without regard to case. getHost drops any
     * port, so a link to the right host with an explicit port still matches; the authority check
     * also lets a configured host that includes a port match.
     */
    private boolean isWebAppUri(Uri uri) {
        String scheme = uri.getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        String appHost = String.valueOf(this.webAppUrls.host);
        return appHost.equalsIgnoreCase(uri.getHost()) || appHost.equalsIgnoreCase(uri.getEncodedAuthority());
    }

    /**
     * Opens a URL outside the WebView. It first checks whether the app that would open the URL is
     * the same package as the default browser, found by resolving a VIEW intent for a sample http
     * URL. Only then, with referralEnabled off and a custom-tabs package available, is a custom
     * tab used. Otherwise a plain VIEW intent lets any app that claims the link open it.
     */
    public final void openExternalUrl(String str) {
        String noBrowserMessage = "No browser app found which can handle URL ";
        CustomTabsIntent tabsIntent = this.customTabsIntent;
        Uri uri = Uri.parse(str);
        boolean handledByDefaultBrowser = false;
        boolean openExternally = this.referralEnabled;
        String customTabsPackage = StatusBarController.getCustomTabsPackage(this);
        PackageManager packageManager = getPackageManager();
        ResolveInfo defaultBrowser = packageManager.resolveActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com")), 0);
        if (defaultBrowser != null) {
            String browserPackage = defaultBrowser.activityInfo.packageName;
            ResolveInfo urlHandler = packageManager.resolveActivity(new Intent("android.intent.action.VIEW", uri), 0);
            if (urlHandler != null) {
                // Stays false when either lookup finds nothing, which sends the URL down the
                // plain-intent path.
                handledByDefaultBrowser = browserPackage.equals(urlHandler.activityInfo.packageName);
            }
        }
        if (!handledByDefaultBrowser || openExternally || customTabsPackage == null) {
            WebView launchView = (WebView) findViewById(R.id.webView);
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                launchView.getContext().startActivity(viewIntent);
                return;
            } catch (ActivityNotFoundException e) {
                WebView toastView = (WebView) findViewById(R.id.webView);
                StringBuilder sb = new StringBuilder();
                sb.append(noBrowserMessage);
                // Only the first 20 characters of the URL are shown; a 35-character URL appears as
                // its first 20 characters followed by "...".
                sb.append(uri.toString().substring(0, Math.min(uri.toString().length(), 20)));
                sb.append("... Please try another link, check if you have a browser installed, or contact us at hello@app.example");
                Toast.makeText(toastView.getContext(), sb.toString(), 1).show();
                e.printStackTrace();
                return;
            }
        } else {
            String referrerKey = "android.intent.extra.REFERRER";
            // The shared custom-tab intent is changed in place on each call. The referrer, header
            // bundle and package set here stay on it, and setData replaces the previous call's
            // URL.
            tabsIntent.a.putExtra(referrerKey, Uri.parse("https://app.example"));
            Bundle bundle = new Bundle();
            bundle.putString("Referer", "https://app.example");
            String headersKey = "com.android.browser.headers";
            // The Referer value is placed in a Bundle under the browser-headers extra, so the
            // custom tab can send it as an HTTP header.
            tabsIntent.a.putExtra(headersKey, bundle);
            tabsIntent.a.setPackage(customTabsPackage);
            try {
                tabsIntent.a.setData(uri);
                Context context = this;
                Intent tabsLaunchIntent = tabsIntent.a;
                ContextCompat.startActivity(context, tabsLaunchIntent, null);
            } catch (ActivityNotFoundException e) {
                WebView toastView = (WebView) findViewById(R.id.webView);
                StringBuilder sb = new StringBuilder();
                sb.append(noBrowserMessage);
                sb.append(uri.toString().substring(0, Math.min(uri.toString().length(), 20)));
                sb.append("... Please try another link, check if you have a browser installed, or contact us at hello@app.example");
                Toast.makeText(toastView.getContext(), sb.toString(), 1).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes 10, 11 and 12 first read the Google ID token from the result intent. An ApiException
     * or a missing token returns with nothing done, so code 12 notifies the page only when a token
     * was returned. Code 10 posts a Google sign-in request and code 11 posts a connect request,
     * each with the session token and the WebView's user agent. Any other code goes to the
     * Facebook callback manager.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String idToken = null;
        if (requestCode == 10 || requestCode == 11 || requestCode == 12) {
            try {
                String credentialToken = this.signInClient.getSignInCredentialFromIntent(intent).googleIdToken;
                if (credentialToken != null) {
                    idToken = credentialToken;
                } else {
                    return;
                }
            } catch (ApiException unused) {
                return;
            }
        }
        if (requestCode == 10) {
            if (idToken != null) {
                GoogleLoginSuccessListener successListener = new GoogleLoginSuccessListener(this);
                GoogleLoginErrorListener errorListener = new GoogleLoginErrorListener(this);
                GoogleSignInRequest signInCall = new GoogleSignInRequest(this.webAppUrls, this.installIdProvider.getSessionToken(), idToken, this.webSettings.getUserAgentString(), successListener, errorListener);
                getRequestQueue().add(signInCall);
            }
        } else if (requestCode == 11) {
            if (idToken != null) {
                GoogleConnectedListener successListener = new GoogleConnectedListener(this);
                GoogleConnectErrorListener errorListener = new GoogleConnectErrorListener(this);
                ServiceGoogleRequest connectCall = new ServiceGoogleRequest(this.webAppUrls, this.installIdProvider.getSessionToken(), idToken, this.webSettings.getUserAgentString(), successListener, errorListener);
                getRequestQueue().add(connectCall);
            }
        } else if (requestCode == 12) {
            StatusBarController.evaluateJs(this.webView, "window.Refind.Flow.google.appDisconnected()");
        } else {
            CallbackManagerImpl callbacks = this.activityCallbacks;
            if (callbacks != null) {
                // A callback registered on this manager for the code takes priority. Only when
                // none exists is the shared static map checked, under its class lock.
                CallbackManagerImpl.Callback callback = callbacks.callbacks.get(requestCode);
                if (callback != null) {
                    callback.onActivityResult(intent, resultCode);
                    return;
                }
                Integer valueOf = Integer.valueOf(requestCode);
                synchronized (CallbackManagerImpl.class) {
                    callback = CallbackManagerImpl.staticCallbacks.get(valueOf);
                }
                if (callback != null) {
                    callback.onActivityResult(intent, resultCode);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate and setContentView so the layout is inflated with
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        // Firebase is initialised here because fetchFcmToken later calls FirebaseApp.getInstance,
        // which needs an initialised default app.
        FirebaseApp.initializeApp(this);
        // The scheme and host from resources feed every URL the activity builds: start page,
        // in-app paths, host matching and server requests.
        this.webAppUrls = new UrlBuilder(getString(R.string.web_app_protocol), getString(R.string.web_app_host));
        setContentView(R.layout.activity_refind);
        this.deferredDeeplinkPrefs = getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0);
        this.preferenceListener = new DeepLinkPreferenceListener(this);
        this.deepLinkHelper = new CustomTabsSessionManager();
        CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
        int color = getResources().getColor(R.color.tab_bar_background);
        tabsBuilder.b.a = Integer.valueOf(color | -16777216);
        Bitmap closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
        Intent builderIntent = tabsBuilder.a;
        builderIntent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", closeIcon);
        Bitmap saveIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_save);
        // Each custom-tab control gets its own action-source number, here 1 for the toolbar Save
        // button and 2 to 4 for the menu items, which CustomTabActionBroadcastReceiver receives as
        // an extra.
        PendingIntent saveIntent = createActionPendingIntent(1);
        Bundle actionButton = new Bundle();
        actionButton.putInt("android.support.customtabs.customaction.ID", 0);
        actionButton.putParcelable("android.support.customtabs.customaction.ICON", saveIcon);
        actionButton.putString("android.support.customtabs.customaction.DESCRIPTION", "Save");
        actionButton.putParcelable("android.support.customtabs.customaction.PENDING_INTENT", saveIntent);
        builderIntent.putExtra("android.support.customtabs.extra.ACTION_BUTTON_BUNDLE", actionButton);
        builderIntent.putExtra("android.support.customtabs.extra.TINT_ACTION_BUTTON", false);
        tabsBuilder.a("Save...", createActionPendingIntent(2));
        tabsBuilder.a("Share via Tweet", createActionPendingIntent(3));
        tabsBuilder.a("Share via Facebook", createActionPendingIntent(4));
        tabsBuilder.d = 1;
        builderIntent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
        builderIntent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        builderIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0);
        Intent intent = tabsBuilder.a;
        // The session extra is always put, holding a null binder when no session exists, because
        // browsers look for this key to treat the intent as a custom tab.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle sessionBundle = new Bundle();
            BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null);
            intent.putExtras(sessionBundle);
        }
        ArrayList<Bundle> menuItems = tabsBuilder.c;
        if (menuItems != null) {
            intent.putParcelableArrayListExtra("android.support.customtabs.extra.MENU_ITEMS", menuItems);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", tabsBuilder.e);
        Integer toolbarColor = tabsBuilder.b.a;
        Bundle colorBundle = new Bundle();
        // The toolbar colour is written only when one was set; above it is always set from the
        // tab_bar_background colour.
        if (toolbarColor != null) {
            colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
        }
        intent.putExtras(colorBundle);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", tabsBuilder.d);
        // Built once and reused by every openExternalUrl call.
        this.customTabsIntent = new CustomTabsIntent(intent);
        // WebView remote debugging is turned on only when the app is built debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.webView = (WebView) findViewById(R.id.webView);
        this.webView.setBackgroundColor(0);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new RefindWebViewClient(this));
        this.progressBar = (ProgressBar) findViewById(R.id.progress_main);
        this.webSettings = this.webView.getSettings();
        this.webSettings.setMixedContentMode(0);
        // The suffix is added to the WebView's own user agent. The combined string is what
        // onActivityResult later reads and sends with the Google requests.
        String userAgentSuffix = " Sample Android (4.4.14)";
        String userAgent = this.webSettings.getUserAgentString() + userAgentSuffix;
        this.webSettings.setUserAgentString(userAgent);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webSettings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new RefindWebChromeClient());
        // Exposes JavaScriptBridge to the page's scripts as the global object named embed; the
        // bridge calls back into this activity as its BridgeHost.
        this.webView.addJavascriptInterface(new JavaScriptBridge(this), "embed");
        this.signInClient = new IdentitySignInClient(this, new SignInOptions());
        BeginSignInRequest.PasswordRequestOptions passwordOptions = new BeginSignInRequest.PasswordRequestOptions(false);
        BeginSignInRequest.PasskeysRequestOptions passkeyOptions = new BeginSignInRequest.PasskeysRequestOptions(false, null, null);
        String string = getString(R.string.google_server_client_id);
        // checkNotEmpty throws if the server client id resource is empty, which stops onCreate.
        Preconditions.checkNotEmpty(string);
        BeginSignInRequest.GoogleIdTokenRequestOptions idTokenOptions = new BeginSignInRequest.GoogleIdTokenRequestOptions(true, string, null, true, null, null, false);
        this.signInRequest = new BeginSignInRequest(passwordOptions, idTokenOptions, null, false, 0, passkeyOptions);
        BeginSignInRequest.PasswordRequestOptions signUpPasswordOptions = new BeginSignInRequest.PasswordRequestOptions(false);
        BeginSignInRequest.PasskeysRequestOptions signUpPasskeyOptions = new BeginSignInRequest.PasskeysRequestOptions(false, null, null);
        String string2 = getString(R.string.google_server_client_id);
        Preconditions.checkNotEmpty(string2);
        BeginSignInRequest.GoogleIdTokenRequestOptions signUpIdTokenOptions = new BeginSignInRequest.GoogleIdTokenRequestOptions(true, string2, null, false, null, null, false);
        this.signUpRequest = new BeginSignInRequest(signUpPasswordOptions, signUpIdTokenOptions, null, false, 0, signUpPasskeyOptions);
        // Prefers the application context's own getApplicationContext result and falls back to the
        // first context only if that returns null.
        Context applicationContext = getApplicationContext();
        Context applicationContext2 = applicationContext.getApplicationContext();
        if (applicationContext2 != null) {
            applicationContext = applicationContext2;
        }
        this.reviewManager = new ReviewClient(new ReviewService(applicationContext));
        // Request the in-app review flow; a failed task is returned when the Play Store is unavailable.
        ReviewService reviewService = this.reviewManager.service;
        Object[] logArgs = new Object[1];
        logArgs[0] = reviewService.packageName;
        PlayCoreLogger logger = ReviewService.LOGGER;
        logger.info("requestInAppReview (%s)", logArgs);
        PlayStoreConnection playStoreConnection = reviewService.playStoreConnection;
        PendingTask reviewTask;
        // With no Play Store connection, the task is completed at once with a ReviewException and
        // its listeners are flushed, so the listener added below still gets a result without any
        // store call.
        if (playStoreConnection == null) {
            logger.error("Play Store app is either not installed or not the official version");
            ReviewException reviewException = new ReviewException();
            reviewTask = new PendingTask<>();
            synchronized (reviewTask.lock) {
                if (reviewTask.complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                reviewTask.complete = true;
                reviewTask.exception = reviewException;
            }
            reviewTask.listeners.flush(reviewTask);
        } else {
            TaskSource reviewTaskSource = new TaskSource();
            // With a connection, the review-flow job runs through it and completes
            // reviewTaskSource; its task is what the listener is added to.
            playStoreConnection.execute(new RequestReviewFlowJob(reviewService, reviewTaskSource, reviewTaskSource, 1), reviewTaskSource);
            reviewTask = reviewTaskSource.task;
        }
        // The listener runs on the main thread. It is added after the task is chosen, and
        // notifyIfComplete covers the case where the task has already finished.
        CompletionListener reviewInfoListener = new CompletionListener(3, this);
        MainThreadExecutor mainThreadExecutor = TaskExecution.MAIN;
        ListenerEntry completeListener = new ListenerEntry(mainThreadExecutor, reviewInfoListener);
        reviewTask.listeners.add(completeListener);
        reviewTask.notifyIfComplete();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reset on every resume.
        this.installReferrerSent = false;
        Intent intent = getIntent();
        getApplicationContext();
        handleIntent(intent);
        if (this.webView.getUrl() == null) {
            showProgressBar();
            WebView startView = this.webView;
            StringBuilder sb = new StringBuilder();
            sb.append(this.webAppUrls.scheme);
            sb.append("://");
            sb.append(this.webAppUrls.host);
            startView.loadUrl(sb.toString());
        }
        long lastReload = this.lastReloadTime;
        if (lastReload > 0) {
            // For example, a reload 90000 ms ago sends Helpers.nativeDidBecomeActive({
            // timeSinceLastReload: 90000 }).
            long currentTimeMillis = System.currentTimeMillis() - lastReload;
            StatusBarController.evaluateJs(this.webView,
                    String.format("Helpers.nativeDidBecomeActive({ timeSinceLastReload: %s })", Long.valueOf(currentTimeMillis)));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.VIEW");
        intentFilter.addAction("com.selrerio.android.onMessageReceived");
        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new RefindBroadcastReceiver(this);
        }
        // Only senders holding this permission can deliver to the receiver; every broadcast it
        // gets is passed to handleIntent.
        registerReceiver(this.broadcastReceiver, intentFilter, "com.selrerio.android.permission.BROADCAST", null);
        // onStop sets the listener to null, so it is recreated here before being registered again.
        if (this.preferenceListener == null) {
            this.preferenceListener = new DeepLinkPreferenceListener(this);
        }
        this.deferredDeeplinkPrefs.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        CustomTabsSessionManager sessionManager = this.deepLinkHelper;
        // Binds to the custom-tabs service only when no client exists and a custom-tabs package
        // was found; onStop clears these fields so the next onStart binds again.
        if (sessionManager.client == null) {
            String customTabsPackage = StatusBarController.getCustomTabsPackage(this);
            if (customTabsPackage != null) {
                TabsServiceConnection serviceConnection = new TabsServiceConnection(sessionManager);
                sessionManager.connection = serviceConnection;
                Context applicationContext = getApplicationContext();
                serviceConnection.context = applicationContext;
                Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
                if (!TextUtils.isEmpty(customTabsPackage)) {
                    intent.setPackage(customTabsPackage);
                }
                bindService(intent, serviceConnection, 33);
            }
        }
    }

    /**
     * Reverses onStart: it writes cookies to storage, unregisters the receiver and preference
     * listener, and unbinds the custom-tabs service.
     */
    @Override
    public final void onStop() {
        super.onStop();
        Log.i(TAG, "Unregistering intent filters.");
        CookieManager.getInstance().flush();
        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new RefindBroadcastReceiver(this);
        }
        unregisterReceiver(this.broadcastReceiver);
        this.deferredDeeplinkPrefs.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        this.preferenceListener = null;
        CustomTabsSessionManager sessionManager = this.deepLinkHelper;
        TabsServiceConnection serviceConnection = sessionManager.connection;
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            sessionManager.client = null;
            sessionManager.session = null;
            sessionManager.connection = null;
        }
    }

    /**
     * Uses the action source as the request code, so each source gets its own PendingIntent.
     * Intents that differ only in extras would otherwise match, and the system would reuse one
     * PendingIntent with a single set of extras.
     */
    public final PendingIntent createActionPendingIntent(int actionSource) {
        Intent intent = new Intent(getApplicationContext(), CustomTabActionBroadcastReceiver.class);
        intent.putExtra("com.selrerio.android.customtabs.ACTION_SOURCE", actionSource);
        return PendingIntent.getBroadcast(getApplicationContext(), actionSource, intent, PendingIntent.FLAG_MUTABLE);
    }

    public final RequestQueue getRequestQueue() {
        if (this.httpRequestQueue == null) {
            this.httpRequestQueue = Volley.newRequestQueue(this);
        }
        return this.httpRequestQueue;
    }

    /**
     * Turns an app link or full web-app URL into a path, then loads buildUrl of that path in the
     * WebView. A null argument returns before the progress bar is shown.
     */
    public final void openInternalPath(String str) {
        if (str == null) {
            return;
        }
        showProgressBar();
        String appLinkPrefix = "^refind://app.example";
        // Both patterns are regexes anchored with ^, so only a prefix at the very start is
        // removed; a string with neither prefix passes through unchanged.
        String withoutAppLink = str.replaceFirst(appLinkPrefix, "");
        String emptyReplacement = "";
        String path = withoutAppLink.replaceFirst("^https://app.example", emptyReplacement);
        String buildUrl = this.webAppUrls.buildUrl(path);
        WebView targetView = this.webView;
        if (targetView != null) {
            targetView.loadUrl(buildUrl);
        }
    }

    /**
     * Posts the device token with the session token; the two listener classes only log the
     * outcome. An exception thrown while adding to the queue is logged and swallowed, and there is
     * no retry.
     */
    public final void sendDeviceTokenToServer(String str) {
        DeviceTokenResponseListener responseListener = new DeviceTokenResponseListener();
        DeviceTokenErrorListener errorListener = new DeviceTokenErrorListener();
        Context applicationContext = getApplicationContext();
        DeviceRegistrationRequest registrationRequest = new DeviceRegistrationRequest(this.webAppUrls, applicationContext, str, this.installIdProvider.getSessionToken(), responseListener, errorListener);
        try {
            getRequestQueue().add(registrationRequest);
        } catch (Exception e) {
            Log.i(TAG, "sendDeviceTokenToServer: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts install-referrer details with the session token. A success sets installReferrerSent to
     * true and an error sets it to false; the method itself does not check the flag.
     */
    public final void sendInstallReferrerToServer2(String referrer, long clickTimestamp, long installBeginTimestamp, boolean instantExperienceLaunched) {
        Log.d(TAG, String.format("sendInstallReferrerToServer(%s, %s, %s, %s)", new Object[]{referrer, Long.valueOf(clickTimestamp), Long.valueOf(installBeginTimestamp), Boolean.valueOf(instantExperienceLaunched)}));
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public final void onResponse(Object obj) {
                String response = (String) obj;
                RefindActivity.this.installReferrerSent = true;
                Log.i(TAG, "sendInstallReferrerToServer:ResponseListener: " + response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                RefindActivity.this.installReferrerSent = false;
                Log.e(TAG, "sendInstallReferrerToServer:ErrorListener: " + error.toString());
            }
        };
        getApplicationContext();
        InstallReferrerRequest referrerRequest = new InstallReferrerRequest(this.webAppUrls, referrer, clickTimestamp, installBeginTimestamp, instantExperienceLaunched, this.installIdProvider.getSessionToken(), responseListener, errorListener);
        try {
            getRequestQueue().add(referrerRequest);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void shareText(String text, String subject) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.setType("text/plain");
        // Shows a chooser of apps that accept plain-text SEND intents.
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Shows the bar only when it is not already visible (0 is View.VISIBLE) and at least 500 ms
     * have passed since it was last shown. For example, calls at 0 ms and 300 ms show it once.
     * Each show schedules HideProgressTask 4000 ms later.
     */
    public final void showProgressBar() {
        if (this.progressBar.getVisibility() != 0 && System.currentTimeMillis() - this.lastProgressTime >= 500) {
            this.lastProgressTime = System.currentTimeMillis();
            this.progressBar.setVisibility(0);
            if (this.handler == null) {
                // new Handler() binds to the calling thread's looper, so the first call must come
                // from a looper thread such as the UI thread.
                this.handler = new Handler();
            }
            this.handler.postDelayed(new HideProgressTask(this), 4000);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onDestroy() {
        // Cookies are written out before super.onDestroy.
        CookieManager.getInstance().flush();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only a key-down (action 0) of the back key (code 4) is handled here; everything else
        // goes to the default handling.
        if (keyEvent.getAction() != 0 || keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // With WebView history, back goes either to the page script or to the WebView history.
        // Without history the activity finishes, and true is returned in all three cases so the
        // key is consumed.
        if (this.webView.canGoBack()) {
            if (this.nativeBackEnabled) {
                StatusBarController.evaluateJs(this.webView, "Helpers.nativeBack()");
            } else {
                this.webView.goBack();
            }
        } else {
            finish();
        }
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the onResume that follows handles it through handleIntent.
        setIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 20) {
            return;
        }
        // A grant result of 0 is PERMISSION_GRANTED. An empty result array, as when the request is
        // interrupted, or a denial leaves push-token registration undone.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            fetchFcmToken();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the WebView's back/forward state into the activity's saved-state bundle.
        this.webView.saveState(bundle);
    }

    /**
     * Forwards each broadcast it receives to the activity's handleIntent. Only the one-argument
     * constructor sets activity; onStart uses that constructor.
     */
    public static class RefindBroadcastReceiver extends BroadcastReceiver {
        public RefindActivity activity;

        public RefindBroadcastReceiver() {
        }

        public RefindBroadcastReceiver(RefindActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            this.activity.handleIntent(intent);
        }
    }
}
