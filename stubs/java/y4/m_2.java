// Stand-in for Play Core's connection to the Play Store service: runs each request on the main looper.
package y4;

import android.os.Handler;
import android.os.Looper;

import tasks.TaskSource;

public final class m_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void b(Runnable request, TaskSource source) {
        handler.post(request);
    }
}
