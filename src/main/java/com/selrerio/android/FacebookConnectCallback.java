/*
 * Reports how a Facebook connect attempt ended by running a facebookAppConnected JavaScript call
 * in the activity's WebView. On success it passes the result JSON, and on failure or cancel it
 * passes a status object.
 */
package com.selrerio.android;

import android.webkit.WebView;

import org.json.JSONObject;

import app.refind.facebook.FacebookLoginCallback;

public final class FacebookConnectCallback implements FacebookLoginCallback {
    public final RefindActivity activity;

    public FacebookConnectCallback(RefindActivity refindActivity) {
        this.activity = refindActivity;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        WebView webView = this.activity.webView;
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("facebookAppConnected(%s)");
        // The JSON text goes in as a format argument, not as part of the pattern, so it reaches
        // the script as an object literal and any '%' inside it is left alone.
        webView.loadUrl(String.format(sb.toString(), new Object[]{result.toString()}));
    }

    @Override
    public final void onFailure() {
        WebView webView = this.activity.webView;
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("facebookAppConnected({status:\"failed\"})");
        webView.loadUrl(sb.toString());
    }

    @Override
    public final void cancel() {
        WebView webView = this.activity.webView;
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("facebookAppConnected({status:\"cancelled\"})");
        webView.loadUrl(sb.toString());
    }
}
