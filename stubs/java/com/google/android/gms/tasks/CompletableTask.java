// Stand-in for Play services' task implementation: completes once and then calls its queued listeners.
package com.google.android.gms.tasks;

public final class CompletableTask<T> extends Task<T> {
    public final Object lock = new Object();
    public final TaskListenerQueue<T> listeners = new TaskListenerQueue<>();
    public boolean complete;
    public T result;
    public Exception exception;

    public void setResult(T value) {
        complete(value, null);
    }

    public void setException(Exception failure) {
        complete(null, failure);
    }

    private void complete(T value, Exception failure) {
        synchronized (lock) {
            if (complete) {
                // This stub throws a plain IllegalStateException; Play services throws
                // DuplicateTaskCompletionException, a subclass of it.
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
        }
        listeners.flush(this);
    }

    /** Delivers to the queued listeners when the task is already complete. */
    public void notifyIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listeners.add(task -> TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(task)));
        notifyIfComplete();
        return this;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // This stub throws a plain RuntimeException; Play services throws
                // RuntimeExecutionException, a subclass of it.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }
}
