/*
 * Exchanges a Google sign-in credential for a server session. It sends a Volley POST to
 * /i/signin/google with the current rack.session cookie, a caller-supplied User-Agent, and the
 * credential as a form field. parseNetworkResponse takes the new rack.session cookie and the
 * Location header from the reply and wraps them in a SignInResult. deliverResponse hands that
 * result to the success listener; the error listener goes to Request for failures.
 */
package app.api;

import app.refind.web.GoogleLoginErrorListener;
import app.refind.web.GoogleLoginSuccessListener;
import app.refind.web.UrlBuilder;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

public final class GoogleSignInRequest extends Request {
    public final String sessionCookie;
    public final String userAgent;
    public final String credential;
    public final Response.Listener<SignInResult> listener;

    @Override
    public void deliverResponse(Object obj) {
        Response.Listener<SignInResult> responseListener = this.listener;
        SignInResult signInResult = (SignInResult) obj;
        responseListener.onResponse(signInResult);
    }

    /**
     * Returns null when the reply has no Set-Cookie header, or when that header holds no
     * rack.session cookie. Only the first rack.session cookie found is used.
     */
    public Response<SignInResult> parseNetworkResponse(NetworkResponse networkResponse) {
        Map<String, String> map = networkResponse.headers;
        HttpCookie httpCookie = null;
        if (map.get("Set-Cookie") == null) {
            return null;
        }
        // HttpCookie.parse splits one header value into cookies. The headers map holds one value
        // per name, so only that single Set-Cookie value is searched.
        for (HttpCookie candidate : HttpCookie.parse(map.get("Set-Cookie"))) {
            if (candidate.getName().equals("rack.session")) {
                httpCookie = candidate;
                break;
            }
        }
        if (httpCookie == null) {
            return null;
        }
        // Location is null when the server sends no redirect, and SignInResult then carries a null
        // redirectLocation.
        String str = map.get("Location");
        SignInResult signInResult = new SignInResult(httpCookie.getValue(), str);
        // Cache metadata comes from the reply's own caching headers.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        return Response.success(signInResult, entry);
    }

    public GoogleSignInRequest(UrlBuilder urlBuilder, String sessionCookie, String credential, String userAgent, GoogleLoginSuccessListener googleLoginSuccessListener, GoogleLoginErrorListener googleLoginErrorListener) {
        // Request takes only the error listener, so the success listener is kept in a field for
        // deliverResponse.
        super(1, urlBuilder.buildUrl("/i/signin/google"), googleLoginErrorListener);
        this.sessionCookie = sessionCookie;
        this.userAgent = userAgent;
        this.credential = credential;
        this.listener = googleLoginSuccessListener;
    }

    public Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        hashMap.put("Cookie", "rack.session=" + this.sessionCookie);
        hashMap.put("User-Agent", this.userAgent);
        return hashMap;
    }

    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("client", "android");
        hashMap.put("client_version", "4.4.14");
        hashMap.put("credential", this.credential);
        return hashMap;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the request that created it.
     */
    public final class SignInResult {
        public final String sessionToken;
        public final String redirectLocation;

        public SignInResult(String sessionToken, String redirectLocation) {
            this.sessionToken = sessionToken;
            this.redirectLocation = redirectLocation;
        }
    }
}
