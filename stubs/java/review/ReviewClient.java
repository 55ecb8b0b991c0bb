// Stand-in for Play Core's review manager: the review service and the handler its results come back on.
package review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewService;

public final class ReviewClient {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewClient(ReviewService service) {
        this.service = service;
    }
}
