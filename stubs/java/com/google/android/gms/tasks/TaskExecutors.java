// Stand-in for Play services' TaskExecutors: {@code MAIN_THREAD} runs on the main thread.
package com.google.android.gms.tasks;

public final class TaskExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
