/*
 * Links a Google credential to the session through a Volley POST to /api/services/google, sent
 * with the rack.session cookie and a caller-supplied User-Agent. The form body names the client
 * and its version and carries the credential. parseNetworkResponse succeeds only when the reply
 * sets a rack.session cookie. It then delivers an empty LoginResult, so the success listener
 * learns only that the call went through.
 */
package app.api;

import app.refind.web.GoogleConnectErrorListener;
import app.refind.web.GoogleConnectedListener;
import app.refind.web.UrlBuilder;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

public final class ServiceGoogleRequest extends Request {
    public final String sessionCookie;
    public final String userAgent;
    public final String credential;
    public final Response.Listener<LoginResult> listener;

    @Override
    public void deliverResponse(Object obj) {
        Response.Listener<LoginResult> responseListener = this.listener;
        LoginResult loginResult = (LoginResult) obj;
        responseListener.onResponse(loginResult);
    }

    /**
     * Returns null when Set-Cookie is absent or holds no rack.session cookie. The cookie's value
     * is not kept in the result.
     */
    public Response<LoginResult> parseNetworkResponse(NetworkResponse networkResponse) {
        Map<String, String> map = networkResponse.headers;
        HttpCookie httpCookie = null;
        if (map.get("Set-Cookie") == null) {
            return null;
        }
        for (HttpCookie candidate : HttpCookie.parse(map.get("Set-Cookie"))) {
            if (candidate.getName().equals("rack.session")) {
                httpCookie = candidate;
                break;
            }
        }
        if (httpCookie == null) {
            return null;
        }
        map.get("Location");
        httpCookie.getValue();
        // LoginResult has no fields; its arrival is itself the success signal.
        LoginResult loginResult = new LoginResult();
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        return Response.success(loginResult, entry);
    }

    public ServiceGoogleRequest(UrlBuilder urlBuilder, String sessionCookie, String credential, String userAgent, GoogleConnectedListener googleConnectedListener, GoogleConnectErrorListener googleConnectErrorListener) {
        // Request takes the error listener, while the success listener is held in a field for
        // deliverResponse.
        super(1, urlBuilder.buildUrl("/api/services/google"), googleConnectErrorListener);
        this.sessionCookie = sessionCookie;
        // Unlike UserAgentRequest, this stores the agent string exactly as given, with no app
        // suffix.
        this.userAgent = userAgent;
        this.credential = credential;
        this.listener = googleConnectedListener;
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

    public final class LoginResult {
    }
}
