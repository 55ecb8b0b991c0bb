/*
 * Logs the server's reply to the device-token upload. The Volley response object is cast to String
 * before it is logged.
 */
package com.selrerio.android;

import android.util.Log;

import com.android.volley.Response;

public final class DeviceTokenResponseListener implements Response.Listener {
    public DeviceTokenResponseListener() {
    }

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        Log.i(RefindActivity.TAG, "sendDeviceTokenToServer:ResponseListener: " + response);
    }
}
