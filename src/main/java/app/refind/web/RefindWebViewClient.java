/*
 * Controls the app's web view. When a page starts, it shows the progress bar and resets unusedFlag
 * and nativeBackEnabled. When a page finishes, it hides the bar, stamps lastReloadTime, copies the
 * rack.session cookie into shared preferences, recolors the system bars for some site pages and
 * starts the install referrer lookup. A host lookup failure on the site loads a bundled error
 * page, and shouldOverrideUrlLoading decides which links stay in the view and which go to
 * activity.openExternalUrl.
 */
package app.refind.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.installreferrer.api.InstallReferrerClient;
import com.selrerio.android.RefindActivity;

/**
 * The web view client.
 */
public final class RefindWebViewClient extends WebViewClient {

	public final RefindActivity activity;

	public RefindWebViewClient(RefindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	/**
	 * Hide the progress bar on page load finished
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		RefindActivity activity = this.activity;
		if (activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
		activity.lastReloadTime = System.currentTimeMillis();

		CookieManager cookieManager = CookieManager.getInstance();
		String urlBase = activity.webAppUrls.scheme + "://" + activity.webAppUrls.host;
		String cookies = cookieManager.getCookie(urlBase);
		// This stays empty when there are no cookies or no match, and the empty value is still
		// stored below, replacing any earlier token.
		String sessionToken = "";
		if (cookies != null) {
			// Cookie text such as "a=1; rack.session=abc" splits into "a=1" and "
			// rack.session=abc". The first part containing rack.session wins, and temp1[1] is the
			// text between its first and second "=", here "abc".
			String[] temp = cookies.split(";");
			for (String ar1 : temp) {
				if (ar1.contains("rack.session")) {
					String[] temp1 = ar1.split("=");
					if (temp1.length > 1) {
						sessionToken = temp1[1];
					}
					break;
				}
			}
		}

		SharedPreferences prefs = activity.installIdProvider.context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("sessionToken", sessionToken);
		editor.commit();

		// unusedFlag is cleared in onPageStarted, so a load whose URL starts with one of these
		// paths gets the white bars once. StatusBarColorTask turns "dark" into light-appearance
		// bars, which means dark icons.
		if (!activity.unusedFlag &&
				(url.startsWith("https://site.example/preview") ||
				url.startsWith("https://site.example/topics") ||
				url.startsWith("https://site.example/hashtags") ||
				url.startsWith("https://site.example/publications") ||
				url.startsWith("https://site.example/links") ||
				url.startsWith("https://site.example/about") ||
				url.startsWith("https://site.example/ads"))) {
			activity.unusedFlag = true;
			activity.runOnUiThread(new StatusBarColorTask(activity, "dark", "#ffffff", "#ffffff"));
		}

		// Each finished load while installReferrerSent is false creates a new client. The client
		// is stored on the activity before startConnection because InstallReferrerListener reads
		// it from there.
		if (!activity.installReferrerSent) {
			try {
				activity.installReferrerClient = new InstallReferrerClient(activity);
				activity.installReferrerClient.startConnection(new InstallReferrerListener(activity));
			} catch (Exception e) {
				Log.i("RefindActivity", "getAndSendInstallReferrer: " + e.toString());
				e.printStackTrace();
			}
		}
		super.onPageFinished(view, url);
	}

	/**
	 * Show the progress bar on page load start
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		RefindActivity activity = this.activity;
		activity.showProgressBar();
		// Reset on each load so that onPageFinished can apply the bar colors again for this page.
		activity.unusedFlag = false;

		activity.nativeBackEnabled = false;

		super.onPageStarted(view, url, favicon);
	}

	@SuppressWarnings("deprecation")
	/**
	 * Requested URL is not found or other error.
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		RefindActivity activity = this.activity;
		if (activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// Handle the error
		if (failingUrl.startsWith("https://site.example") && errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			activity.handler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					activity.webView.loadUrl("file:///android_asset/error.html");
				}
			}, 300);
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
		// Redirect to deprecated method, so you can use it in all SDK versions
		onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String urlString) {
		Uri uri = Uri.parse(urlString);
		String webViewUrl = view.getUrl();
		RefindActivity activity = this.activity;

		// Twitter links opened from the home or settings page stay in this web view
		boolean twitterFromApp = uri != null && uri.getHost() != null && uri.getHost().endsWith("twitter.com")
				&& ((webViewUrl != null
						&& (webViewUrl.equals("https://site.example") || webViewUrl.equals("https://site.example/")))
				|| (webViewUrl != null && webViewUrl.startsWith("https://site.example/settings")));

		// A twitter.com host, including any subdomain since endsWith is used, skips all the checks
		// below and stays in the view while the view shows the site root or a settings page.
		if (!twitterFromApp) {
			UrlBuilder webAppUrls = activity.webAppUrls;

			boolean allowThisUrl = false;
			if (uri != null) {
				String uriString = uri.toString();
				if (uriString != null) {
					String host = uri.getHost();
					if (host != null) {
						// getPort is -1 when the URI has no explicit port, so only an explicit
						// port is appended; "localhost:3000" can then match webAppUrls.host.
						int port = uri.getPort();
						String hostAndPort;
						if (port > 0) {
							hostAndPort = host + ":" + port;
						} else {
							hostAndPort = host;
						}
						allowThisUrl = !uriString.startsWith("https://site.example/r/")
								&& !uriString.startsWith("https://site.example/l/")
								&& (host.matches("^(www\\.)?site\\.example") || host.equals("api.twitter.com")
								|| hostAndPort.equals(webAppUrls.host) || hostAndPort.equals("cdn.example")
								|| uriString.startsWith("https://bufferapp.com/oauth2")
								|| uriString.startsWith("https://buffer.com/oauth2")
								|| uriString.startsWith("https://buffer.com/signin")
								|| uriString.startsWith("https://getpocket.com/v3/")
								|| uriString.startsWith("https://getpocket.com/auth")
								|| uriString.startsWith("https://getpocket.com/login")
								|| uriString.startsWith("https://getpocket.com/signup")
								|| uriString.startsWith("https://www.googleapis.com/auth")
								|| uriString.startsWith("https://accounts.google.com/o/oauth2")
								|| uriString.startsWith("https://login.microsoftonline.com")
								|| uriString.startsWith("https://login.live.com")
								|| uriString.startsWith("https://login.uber.com")
								|| uriString.startsWith("https://api.stripe.com")
								|| uriString.startsWith("https://checkout.stripe.com")
								|| uriString.startsWith("https://files.stripe.com")
								|| uriString.startsWith("https://js.stripe.com")
								|| uriString.startsWith("https://m.stripe.com")
								|| uriString.startsWith("https://m.stripe.network")
								|| uriString.startsWith("https://q.stripe.com")
								|| uriString.startsWith("https://pay.google.com"));
					}
				}
			}

			// Returning true stops the web view from loading a URL that has gone to the external
			// opener; returning false below lets the view load the URL itself.
			if (!allowThisUrl) {
				activity.openExternalUrl(urlString);
				return true;
			}
		}

		return false;
	}
}
