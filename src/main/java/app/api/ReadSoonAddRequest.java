/*
 * Sends a shared link and its title as a Volley POST form to the backend's /api/read_soon/add_url
 * endpoint. The request uses the caller's rack.session cookie and an extended User-Agent. Unlike
 * requests built with buildUrl, this URL is assembled directly from the builder's scheme and host
 * fields.
 */
package app.api;

import app.refind.web.ShareErrorListener;
import app.refind.web.ShareLinkResponseListener;
import app.refind.web.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;


public final class ReadSoonAddRequest extends StringRequest {
    public final String url;
    public final String title;
    public final String clientVersion;
    public final String sessionCookie;
    public final String userAgent;

    public ReadSoonAddRequest(UrlBuilder urlBuilder, String url, String title, String sessionCookie, String userAgent, ShareLinkResponseListener shareLinkResponseListener, ShareErrorListener shareErrorListener) {
        super(1, urlBuilder.scheme + "://" + urlBuilder.host + "/api/read_soon/add_url", shareLinkResponseListener, shareErrorListener);
        this.url = url;
        this.title = title;
        this.clientVersion = "4.4.14";
        this.sessionCookie = sessionCookie;
        // The app tag and version are appended after a space to the agent string the caller
        // passes.
        this.userAgent = userAgent + " Acme Android (4.4.14)";
    }

    public Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        hashMap.put("Cookie", "rack.session=" + this.sessionCookie);
        hashMap.put("User-Agent", this.userAgent);
        return hashMap;
    }

    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("user_url", this.url);
        hashMap.put("user_title", this.title);
        hashMap.put("client", "android");
        hashMap.put("client_version", this.clientVersion);
        return hashMap;
    }
}
