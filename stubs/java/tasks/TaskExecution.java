// Stand-in for Play Core's task executors: MAIN runs on the main thread.
package tasks;

import com.google.android.gms.tasks.MainThreadExecutor;

public final class TaskExecution {
    public static final MainThreadExecutor MAIN = new MainThreadExecutor();
}
