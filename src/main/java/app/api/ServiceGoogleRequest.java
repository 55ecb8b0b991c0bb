package app.api;

import app.refind.web.GoogleConnectErrorListener;
import app.refind.web.GoogleConnectedListener;
import app.refind.web.UrlBuilder;

import j1.i_2;
import j1.k_2;
import j1.m_2;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

/**
 * Links a Google credential to the current session via /api/services/google.
 */
public final class ServiceGoogleRequest extends k_2 {
    public final String sessionCookie;
    public final String userAgent;
    public final String credential;
    public final m_2.b_2<LoginResult> listener;

    /**
     * Passes the parsed result to the success listener; the object must be a LoginResult.
     */
    @Override
    public void e(Object obj) {
        m_2.b_2<LoginResult> responseListener = this.listener;
        LoginResult loginResult = (LoginResult) obj;
        responseListener.a(loginResult);
    }

    /**
     * Succeeds only when the response sets a rack.session cookie; otherwise returns null. A
     * malformed Set-Cookie value makes HttpCookie.parse throw IllegalArgumentException.
     */
    public m_2<LoginResult> p(i_2 networkResponse) {
        Map<String, String> map = networkResponse.c;
        HttpCookie httpCookie = null;
        for (HttpCookie candidate : HttpCookie.parse(map.get("Set-Cookie"))) {
            // The first rack.session cookie wins, and names are compared case-sensitively.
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
        LoginResult loginResult = new LoginResult();
        j1.b_2.a_2 entry = k1.d_2.a(networkResponse);
        return new m_2<>(loginResult, entry);
    }

    public ServiceGoogleRequest(UrlBuilder urlBuilder, String sessionCookie, String credential, String userAgent, GoogleConnectedListener googleConnectedListener, GoogleConnectErrorListener googleConnectErrorListener) {
        super(1, urlBuilder.buildUrl("/api/services/google"), googleConnectErrorListener);
        this.sessionCookie = sessionCookie;
        this.userAgent = userAgent;
        this.credential = credential;
        this.listener = googleConnectedListener;
    }

    /**
     * Sends the existing session cookie and the caller's user agent unchanged.
     */
    public Map<String, String> j() {
        HashMap hashMap = new HashMap();
        hashMap.put("Cookie", "rack.session=" + this.sessionCookie);
        hashMap.put("User-Agent", this.userAgent);
        return hashMap;
    }

    /**
     * Form fields; the credential is sent exactly as given.
     */
    public Map<String, String> l() {
        HashMap hashMap = new HashMap();
        hashMap.put("client", "android");
        hashMap.put("client_version", "4.4.14");
        hashMap.put("credential", this.credential);
        return hashMap;
    }

    public final class LoginResult {
    }
}
