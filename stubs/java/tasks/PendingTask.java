// Stand-in for Play Core's task: completes once, then its queued listeners run.
package tasks;

public final class PendingTask<T> {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    public boolean complete;
    public T result;
    public Exception exception;

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** Runs the queued listeners when the task is already complete. */
    public void notifyIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }
}
