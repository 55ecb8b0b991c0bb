// Stand-in for Play Core's logger.
package com.google.android.play.core.review;

import android.util.Log;

public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
