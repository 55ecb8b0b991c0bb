package app.api;

import j1.m_2;

import java.util.HashMap;
import java.util.Map;

import k1.h_2;

import r.g_2;

/**
 * Base request that takes a full URL and sends the session cookie and a marked user agent.
 */
public class UserAgentRequest extends h_2 {

    public final String sessionCookie;

    public final String userAgent;

    public UserAgentRequest(String url, String sessionCookie, String userAgent, m_2.b_2<String> listener, m_2.a_2 errListener) {
        super(1, url, listener, errListener);
        this.sessionCookie = sessionCookie;
        this.userAgent = g_2.b(userAgent, " Acme Android (4.4.14)");
    }

    @Override
    public final Map<String, String> j() {
        HashMap map = new HashMap();
        map.put("Cookie", "rack.session=" + this.sessionCookie);
        map.put("User-Agent", this.userAgent);
        return map;
    }

    @Override
    public Map<String, String> l() {
        HashMap map = new HashMap();
        map.put("client", "android");
        map.put("client_version", "4.4.14");
        return map;
    }
}
