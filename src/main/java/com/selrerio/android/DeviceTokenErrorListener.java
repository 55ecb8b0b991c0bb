/*
 * Logs a failed device-token upload. It is the Volley error callback, and it writes the error text
 * under the activity's log tag.
 */
package com.selrerio.android;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DeviceTokenErrorListener implements Response.ErrorListener {
    public DeviceTokenErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e(RefindActivity.TAG, "sendDeviceTokenToServer:ErrorListener: " + error.toString());
    }
}
