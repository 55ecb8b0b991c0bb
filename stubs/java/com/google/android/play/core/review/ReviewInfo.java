// Stand-in for Play Core's ReviewInfo: the review dialog's intent, and whether there is nothing to show.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    private final PendingIntent confirmationIntent;
    private final boolean noOp;

    public ReviewInfo(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }

    public PendingIntent getPendingIntent() {
        return confirmationIntent;
    }

    public boolean isNoOp() {
        return noOp;
    }
}
