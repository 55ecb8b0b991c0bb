package com.selrerio.android;

import android.util.Log;

import j1.m_2;

public final class DeviceTokenResponseListener implements m_2.b_2 {
    public DeviceTokenResponseListener() {
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        Log.i(RefindActivity.TAG, "sendDeviceTokenToServer:ResponseListener: " + response);
    }
}
