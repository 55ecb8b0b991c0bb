// Stand-in for Play Core's connection to the Play Store service: runs each request on the main looper.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

import tasks.TaskSource;

public final class PlayStoreConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(Runnable request, TaskSource source) {
        handler.post(request);
    }
}
