// Stand-in for Play Core's review exception: the Play Store is not available.
package com.google.android.play.core.review;

public final class ReviewException extends Exception {
    public ReviewException() {
        super("Play Store app is not available");
    }
}
