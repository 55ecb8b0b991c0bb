/*
 * Turns a Custom Tab action into an activity start. The tab's URL arrives as the intent data, and
 * an int extra picks the action: 1 and 2 send the URL as plain text to ShareActivity, while 3 and
 * 4 open a Twitter or Facebook share page for it.
 */
package com.selrerio.android.customtabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrerio.android.ShareActivity;

/** Handles the Custom Tab's Save button and menu items; the browser sends the tab's URL as the data. */
public final class CustomTabActionBroadcastReceiver extends BroadcastReceiver {
    public static final String KEY_ACTION_SOURCE = "com.selrerio.android.customtabs.ACTION_SOURCE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getDataString();
        // Without a URL there is nothing to save or share, so the broadcast is dropped.
        if (url == null) {
            return;
        }
        Intent target;
        switch (intent.getIntExtra(KEY_ACTION_SOURCE, 0)) {
            case 1: // Save
            case 2: // Save...
                target = new Intent(context, ShareActivity.class)
                        .setAction(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, url);
                break;
            case 3: // Share via Tweet
                target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?url=" + Uri.encode(url)));
                break;
            case 4: // Share via Facebook
                target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url)));
                break;
            // A missing extra reads as 0, and it starts nothing, like any other unknown source.
            default:
                return;
        }
        // A receiver's context is not an activity, so the start needs NEW_TASK to get a task to
        // run in.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
