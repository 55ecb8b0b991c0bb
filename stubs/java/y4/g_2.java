// Stand-in for Play Core's review-info request: the Play Store answers with the confirmation intent of its page for this app.
package y4;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewInfo;

import tasks.TaskSource;

public final class g_2 implements Runnable {
    public final a5.g_2 service;
    public final TaskSource resultSource;
    public final int operation;

    public g_2(a5.g_2 service, TaskSource source, TaskSource resultSource, int operation) {
        this.service = service;
        this.resultSource = resultSource;
        this.operation = operation;
    }

    @Override
    public void run() {
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.b))
                .setPackage(a5.g_2.PLAY_STORE_PACKAGE);
        PendingIntent confirmation = PendingIntent.getActivity(service.context, operation, storePage, PendingIntent.FLAG_IMMUTABLE);
        resultSource.trySetResult(new ReviewInfo(confirmation, false));
    }
}
