// Stand-in for Play Core's review manager: the review service and the handler its results come back on.
package review;

import android.os.Handler;
import android.os.Looper;

public final class ReviewClient {
    public final a5.g_2 a;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewClient(a5.g_2 service) {
        this.a = service;
    }
}
