package app.api;

import app.refind.web.GoogleLoginErrorListener;
import app.refind.web.GoogleLoginSuccessListener;
import app.refind.web.UrlBuilder;

import j1.i_2;
import j1.k_2;
import j1.m_2;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a Google credential via /i/signin/google and returns the new session.
 */
public final class GoogleSignInRequest extends k_2 {
    public final String sessionCookie;
    public final String userAgent;
    public final String credential;
    public final m_2.b_2<SignInResult> listener;

    @Override
    public void e(Object obj) {
        m_2.b_2<SignInResult> responseListener = this.listener;
        SignInResult signInResult = (SignInResult) obj;
        responseListener.a(signInResult);
    }

    /**
     * Succeeds only when the response sets a rack.session cookie; otherwise returns null. A
     * malformed Set-Cookie value makes HttpCookie.parse throw IllegalArgumentException.
     */
    public m_2<SignInResult> p(i_2 networkResponse) {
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
        // Null when the response has no Location header.
        String str = map.get("Location");
        SignInResult signInResult = new SignInResult(httpCookie.getValue(), str);
        j1.b_2.a_2 entry = k1.d_2.a(networkResponse);
        return new m_2<>(signInResult, entry);
    }

    public GoogleSignInRequest(UrlBuilder urlBuilder, String sessionCookie, String credential, String userAgent, GoogleLoginSuccessListener googleLoginSuccessListener, GoogleLoginErrorListener googleLoginErrorListener) {
        super(1, urlBuilder.buildUrl("/i/signin/google"), googleLoginErrorListener);
        this.sessionCookie = sessionCookie;
        this.userAgent = userAgent;
        this.credential = credential;
        this.listener = googleLoginSuccessListener;
    }

    /**
     * Sends the old session cookie and the caller's user agent unchanged.
     */
    public Map<String, String> j() {
        HashMap hashMap = new HashMap();
        hashMap.put("Cookie", "rack.session=" + this.sessionCookie);
        hashMap.put("User-Agent", this.userAgent);
        return hashMap;
    }

    public Map<String, String> l() {
        HashMap hashMap = new HashMap();
        hashMap.put("client", "android");
        hashMap.put("client_version", "4.4.14");
        hashMap.put("credential", this.credential);
        return hashMap;
    }

    public final class SignInResult {
        /**
         * Value of the rack.session cookie from the response.
         */
        public final String sessionToken;
        public final String redirectLocation;

        public SignInResult(String sessionToken, String redirectLocation) {
            this.sessionToken = sessionToken;
            this.redirectLocation = redirectLocation;
        }
    }
}
