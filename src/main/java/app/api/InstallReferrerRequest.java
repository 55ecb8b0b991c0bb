/*
 * Reports install-referrer details to the backend as a Volley POST to /i/install-referrer, sent
 * with the rack.session cookie. getParams turns the referrer URL, the two timestamps and the
 * instant-experience flag into string form fields. Responses and errors go to the supplied
 * listeners.
 */
package app.api;

import app.refind.web.UrlBuilder;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public final class InstallReferrerRequest extends StringRequest {
    public final String referrerUrl;
    public final long referrerClickTime;
    public final long appInstallTime;
    public final boolean instantExperienceLaunched;
    public final String sessionCookie;

    public InstallReferrerRequest(UrlBuilder urlBuilder, String referrerUrl, long referrerClickTime, long appInstallTime, boolean instantExperienceLaunched, String sessionCookie, Response.Listener<String> installReferrerResponseListener, Response.ErrorListener installReferrerErrorListener) {
        super(1, urlBuilder.buildUrl("/i/install-referrer"), installReferrerResponseListener, installReferrerErrorListener);
        this.referrerUrl = referrerUrl;
        this.referrerClickTime = referrerClickTime;
        this.appInstallTime = appInstallTime;
        this.instantExperienceLaunched = instantExperienceLaunched;
        this.sessionCookie = sessionCookie;
    }

    public Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        hashMap.put("Cookie", "rack.session=" + this.sessionCookie);
        return hashMap;
    }

    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("referrer_url", this.referrerUrl);
        // Numbers are sent as plain decimal text in whatever unit the caller supplied, so 12345
        // becomes "12345". The flag becomes "true" or "false".
        hashMap.put("referrer_click_time", String.valueOf(this.referrerClickTime));
        hashMap.put("app_install_time", String.valueOf(this.appInstallTime));
        hashMap.put("instant_experience_launched", String.valueOf(this.instantExperienceLaunched));
        return hashMap;
    }
}
