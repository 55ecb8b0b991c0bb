package com.selrerio.android;

import android.util.Log;

import j1.m_2;
import j1.p_2;

public final class DeviceTokenErrorListener implements m_2.a_2 {
    public DeviceTokenErrorListener() {
    }

    @Override
    public final void a(p_2 error) {
        Log.e(RefindActivity.TAG, "sendDeviceTokenToServer:ErrorListener: " + error.toString());
    }
}
