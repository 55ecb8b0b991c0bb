// Stand-in for Play Core's task completion source: the producer side of {@code task}.
package tasks;

public final class TaskSource {
    public final PendingTask<Object> task = new PendingTask<>();

    /** Completes the task with the result; false when it was already complete. */
    public boolean trySetResult(Object result) {
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.result = result;
        }
        task.listeners.flush(task);
        return true;
    }
}
