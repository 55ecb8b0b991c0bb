/*
 * Finishes a Google sign-in. The result's session token becomes the rack.session cookie for the
 * web app's scheme and host, and the page is told through appLoggedIn. Once the cookie manager
 * reports the cookie as set, CookieValueCallback posts a load using the result's redirect
 * location.
 */
package app.refind.web;

import com.android.volley.Response;

import android.webkit.CookieManager;

import app.api.GoogleSignInRequest;
import com.selrerio.android.RefindActivity;

import util.StatusBarController;

/**
 * Server returned a session token for a Google account.
 */
public final class GoogleLoginSuccessListener implements Response.Listener {

	public final RefindActivity activity;

	public GoogleLoginSuccessListener(RefindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object value) {
		GoogleSignInRequest.SignInResult response = (GoogleSignInRequest.SignInResult) value;
		String sessionToken = response.sessionToken;
		RefindActivity activity = this.activity;
		String cookie = String.format("%s=%s", "rack.session", sessionToken);
		CookieManager cookieManager = CookieManager.getInstance();
		UrlBuilder webAppUrls = activity.webAppUrls;
		cookieManager.setCookie(webAppUrls.scheme + "://" + webAppUrls.host, cookie,
				new CookieValueCallback(activity, response.redirectLocation));
		// This runs as soon as setCookie returns and does not wait for the cookie callback.
		StatusBarController.evaluateJs(activity.webView, "window.Refind.Flow.google.appLoggedIn()");
	}
}
