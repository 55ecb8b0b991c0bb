// Stand-in for Play services' listener queue of a task: each listener is called once, after completion.
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TaskListenerQueue<T> {
    private final Queue<OnCompleteListener<T>> queue = new ArrayDeque<>();

    public void add(OnCompleteListener<T> listener) {
        synchronized (queue) {
            queue.add(listener);
        }
    }

    /** Calls and removes every queued listener; the task must be complete. */
    public void flush(Task<T> task) {
        while (true) {
            OnCompleteListener<T> listener;
            synchronized (queue) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.onComplete(task);
        }
    }
}
