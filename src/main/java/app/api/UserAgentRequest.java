/*
 * A generic POST to a caller-given URL. It sends the session cookie, a User-Agent tagged with the
 * app name, and the client and client_version form fields. getHeaders is final, but subclasses can
 * override getParams to send other fields.
 */
package app.api;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public class UserAgentRequest extends StringRequest {

    public final String sessionCookie;

    public final String userAgent;

    public UserAgentRequest(String url, String sessionCookie, String userAgent, Response.Listener<String> listener, Response.ErrorListener errListener) {
        super(1, url, listener, errListener);
        this.sessionCookie = sessionCookie;
        // Example: an agent string X becomes X, then a space, then the app tag ending in (4.4.14).
        this.userAgent = userAgent + " Acme Android (4.4.14)";
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap map = new HashMap();
        map.put("Cookie", "rack.session=" + this.sessionCookie);
        map.put("User-Agent", this.userAgent);
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap map = new HashMap();
        map.put("client", "android");
        map.put("client_version", "4.4.14");
        return map;
    }
}
