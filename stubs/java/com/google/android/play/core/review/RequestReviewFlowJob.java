// Stand-in for Play Core's review-info request: the Play Store answers with the confirmation intent of its page for this app.
package com.google.android.play.core.review;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import tasks.TaskSource;

public final class RequestReviewFlowJob implements Runnable {
    public final ReviewService service;
    public final TaskSource resultSource;
    public final int operation;

    public RequestReviewFlowJob(ReviewService service, TaskSource source, TaskSource resultSource, int operation) {
        this.service = service;
        this.resultSource = resultSource;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Built here without calling the Play Store service, which in Play Core supplies the
        // review dialog's intent.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.packageName))
                .setPackage(ReviewService.PLAY_STORE_PACKAGE);
        PendingIntent confirmation = PendingIntent.getActivity(service.context, operation, storePage, PendingIntent.FLAG_IMMUTABLE);
        resultSource.trySetResult(new ReviewInfo(confirmation, false));
    }
}
