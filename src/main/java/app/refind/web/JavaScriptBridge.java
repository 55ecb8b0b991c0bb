/*
 * Exposes native actions to the page in the WebView: each @JavascriptInterface method takes plain
 * arguments or a JSON string whose "data" object holds the fields, and forwards the request to the
 * host, which every method casts to RefindActivity. Edge colors and the spinner are posted to the
 * UI thread, since the WebView calls these methods on a thread of its own; the other methods set
 * activity fields or call activity methods directly.
 */
package app.refind.web;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.JavascriptInterface;

import browser.TabsCallback;
import browser.TabsClient;
import browser.TabsSession;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.selrerio.android.RefindActivity;
import com.selrerio.android.FacebookConnectCallback;

import androidx.core.content.ContextCompat;

import listeners.CompletionListener;

import org.json.JSONException;
import org.json.JSONObject;

import review.ReviewClient;
import review.ReviewResultReceiver;

import social.SocialLoginManager;

import browser.CustomTabsSessionManager;

import tabservice.TabsService;
import tabservice.TabsServiceCallback;

import tasks.ListenerEntry;
import tasks.PendingTask;
import tasks.TaskExecution;
import tasks.TaskSource;

/** Provides native <-> web bridge. */
public final class JavaScriptBridge {
  /**
   * Typed as BridgeHost, but each method casts it to RefindActivity, so a host of another class
   * fails with ClassCastException on first use.
   */
  public final BridgeHost host;

  public JavaScriptBridge(BridgeHost host) {
    this.host = host;
  }

  /**
   * Does nothing until the activity holds a reviewInfo; both branches produce a task, and a
   * CompletionListener is attached to it for the main thread.
   */
  @JavascriptInterface
  public void askForAppStoreReview() {
    final RefindActivity activity = (RefindActivity) this.host;
    ReviewInfo reviewInfo = activity.reviewInfo;
    if (reviewInfo != null) {
      ReviewClient reviewManager = activity.reviewManager;
      PendingTask task;
      // When reviewInfo.isNoOp() is true no activity is launched. A task completes at once with a null
      // result, so the listener still runs.
      if (reviewInfo.isNoOp()) {
        task = new PendingTask<>();
        synchronized (task.lock) {
          if (task.complete) {
            throw new IllegalStateException("Task is already complete");
          }
          task.complete = true;
          task.result = null;
        }
        task.listeners.flush(task);
      } else {
        // The wrapper activity gets the review's confirmation PendingIntent, the decor view's
        // current system UI visibility and a result receiver bound to source on the review
        // client's handler; the task used below is source's.
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());
        intent.putExtra(
            "window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskSource source = new TaskSource();
        intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, source));
        activity.startActivity(intent);
        task = source.task;
      }
      CompletionListener listener = new CompletionListener(5);
      task.listeners.add(new ListenerEntry(TaskExecution.MAIN, listener));
      // The listener is registered only after the no-op task was already completed, so
      // notifyIfComplete is called once it is in place.
      task.notifyIfComplete();
    }
  }

  @JavascriptInterface
  public void currentUser(String dataJson) throws JSONException {
    // parseJson returns null for text that is not valid JSON, so the next get throws
    // NullPointerException; a missing key throws JSONException and a non-integer user_id throws
    // ClassCastException.
    JSONObject data = parseJson(dataJson);
    JSONObject payloadData = (JSONObject) data.get("data");
    Integer newUserId = (Integer) payloadData.get("user_id");
    if (newUserId < 0) {
      // a negative user id needs no handling
    }
  }

  @JavascriptInterface
  public void facebook(String dataJson) throws JSONException {
    final JSONObject data = parseJson(dataJson);
    final String action = (String) data.get("action");
    final JSONObject payloadData = (JSONObject) data.get("data");
    final String scope = (String) payloadData.get("scope");
    // "login" and "connect" share one case: "connect" first calls connectFacebook, then both start
    // a Facebook login with scope and a FacebookLoginBridge; any other action does nothing.
    switch (action) {
      case "login":
      case "connect":
        if (action.equals("connect")) {
          ((RefindActivity) this.host).connectFacebook(scope);
        }
        final RefindActivity activity = (RefindActivity) this.host;
        // The shared SocialLoginManager is created lazily under the class lock, so concurrent
        // bridge calls make only one.
        synchronized (SocialLoginManager.class) {
          if (SocialLoginManager.instance == null) {
            SocialLoginManager.instance = new SocialLoginManager();
          }
        }
        activity.activityCallbacks =
            SocialLoginManager.logIn(activity, scope, new FacebookLoginBridge(activity));
        break;
    }
  }

  /**
   * Same flow as facebookLogin except for the callback: FacebookConnectCallback here,
   * FacebookLoginBridge there.
   */
  @JavascriptInterface
  public void facebookConnect(String dataJson) throws JSONException {
    JSONObject data = parseJson(dataJson);
    JSONObject payloadData = (JSONObject) data.get("data");
    final String scope = (String) payloadData.get("scope");
    final RefindActivity activity = (RefindActivity) this.host;
    synchronized (SocialLoginManager.class) {
      if (SocialLoginManager.instance == null) {
        SocialLoginManager.instance = new SocialLoginManager();
      }
    }
    activity.activityCallbacks =
        SocialLoginManager.logIn(activity, scope, new FacebookConnectCallback(activity));
  }

  @JavascriptInterface
  public void facebookLogin(String dataJson) throws JSONException {
    JSONObject data = parseJson(dataJson);
    JSONObject payloadData = (JSONObject) data.get("data");
    final String scope = (String) payloadData.get("scope");
    final RefindActivity activity = (RefindActivity) this.host;
    synchronized (SocialLoginManager.class) {
      if (SocialLoginManager.instance == null) {
        SocialLoginManager.instance = new SocialLoginManager();
      }
    }
    activity.activityCallbacks =
        SocialLoginManager.logIn(activity, scope, new FacebookLoginBridge(activity));
  }

  /**
   * The three Google methods ignore dataJson and differ only in the code given to
   * startOneTapSignIn: 11 here, 12 for disconnect, 10 for login.
   */
  @JavascriptInterface
  public void googleConnect(String dataJson) {
    Log.d("c", "googleConnect");
    final RefindActivity activity = (RefindActivity) this.host;
    activity.startOneTapSignIn(11);
  }

  @JavascriptInterface
  public void googleDisconnect(String dataJson) {
    Log.d("c", "googleDisconnect");
    final RefindActivity activity = (RefindActivity) this.host;
    activity.startOneTapSignIn(12);
  }

  @JavascriptInterface
  public void googleLogin(String dataJson) {
    Log.d("c", "googleLogin");
    final RefindActivity activity = (RefindActivity) this.host;
    activity.startOneTapSignIn(10);
  }

  /**
   * Reads data.url and data.title and shares them just as shareUrl does with plain arguments.
   */
  @JavascriptInterface
  public void nativeShare(String dataJson) throws JSONException {
    JSONObject data = parseJson(dataJson);
    JSONObject payloadData = (JSONObject) data.get("data");
    String url = (String) payloadData.get("url");
    String title = (String) payloadData.get("title");
    ((RefindActivity) this.host).shareText(url, title);
  }

  @JavascriptInterface
  public void reportCurrentUser(int userId) {
    if (userId < 0) {
      // a negative user id needs no handling
    }
  }

  /**
   * Sends a custom-tabs hint that url may open soon; nothing happens while the helper has no
   * connected client.
   */
  @JavascriptInterface
  public void reportMayLaunchUrl(String url) {
    CustomTabsSessionManager manager = ((RefindActivity) this.host).deepLinkHelper;
    Uri parsedUrl = Uri.parse(url);
    TabsClient client = manager.client;
    if (client != null) {
      // create the session on first use
      if (manager.session == null) {
        TabsCallback callback = new TabsCallback();
        TabsService service = client.service;
        TabsSession newSession;
        try {
          // If the service refuses the session or throws RemoteException, session stays null and
          // the next call tries again.
          if (service.newSession(callback)) {
            newSession = new TabsSession(service, callback, client.componentName);
          } else {
            newSession = null;
          }
        } catch (RemoteException e) {
          newSession = null;
        }
        manager.session = newSession;
      }
      TabsSession session = manager.session;
      if (session != null) {
        Bundle extras = new Bundle();
        PendingIntent sessionId = (PendingIntent) session.sessionId;
        if (sessionId != null) {
          extras.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId);
        }
        // A RemoteException from the hint is ignored; the page gets no result either way.
        try {
          ((TabsService) session.service)
              .mayLaunchUrl((TabsServiceCallback) session.callback, parsedUrl, extras);
        } catch (RemoteException e) {}
      }
    }
  }

  @JavascriptInterface
  public void reportOpenLinksInExternalBrowser(boolean isOn) {
    final RefindActivity activity = (RefindActivity) this.host;
    activity.referralEnabled = isOn;
  }

  @JavascriptInterface
  public void requestNotificationPermissions() {
    final RefindActivity activity = (RefindActivity) this.host;
    Log.d("RefindActivity", "requestNotificationPermissions");
    // A result of 0 is PackageManager.PERMISSION_GRANTED: with the permission held the FCM token
    // is fetched at once, otherwise the system request is made with request code 20 and answered
    // through the activity's permission-result callback.
    if (ContextCompat.checkSelfPermission(
            activity.getApplicationContext(), "android.permission.POST_NOTIFICATIONS")
        == 0) {
      activity.fetchFcmToken();
    } else {
      activity.requestPermissions(new String[] {"android.permission.POST_NOTIFICATIONS"}, 20);
    }
  }

  @JavascriptInterface
  public void setEdgeColors(String dataJson) throws JSONException {
    JSONObject data = parseJson(dataJson);
    JSONObject payloadData = (JSONObject) data.get("data");
    String topColor = (String) payloadData.get("top_color_hex");
    String topTextStyle = (String) payloadData.get("top_text_color_style");
    String bottomColor = (String) payloadData.get("bottom_color_hex");
    // update colors in activity
    final RefindActivity activity = (RefindActivity) this.host;
    activity.unusedFlag = true;
    // The hex strings and text style are passed on as sent; the task runs on the UI thread because
    // this method is called on the WebView's own thread.
    Runnable setEdgeColorsRunnable =
        new StatusBarColorTask(activity, topTextStyle, topColor, bottomColor);
    activity.runOnUiThread(setEdgeColorsRunnable);
  }

  @JavascriptInterface
  public void setNativeBackAvailable(boolean isAvailable) {
    final RefindActivity activity = (RefindActivity) this.host;
    activity.nativeBackEnabled = isAvailable;
  }

  @JavascriptInterface
  public void shareUrl(String url, String title) {
    ((RefindActivity) this.host).shareText(url, title);
  }

  @JavascriptInterface
  public void showSpinner() {
    RefindActivity activity = (RefindActivity) this.host;
    // Posted to the main looper because bridge calls arrive off the UI thread.
    Handler handle = new Handler(Looper.getMainLooper());
    Runnable spinnerTask = new SpinnerRunnable(activity);
    handle.post(spinnerTask);
  }

  /**
   * Returns null instead of throwing when dataJson is null or not valid JSON, so callers that then
   * call get on the result throw NullPointerException.
   */
  public static JSONObject parseJson(String dataJson) {
    JSONObject data = null;
    try {
      data = new JSONObject(dataJson);
    } catch (Exception err) {}
    return data;
  }
}
