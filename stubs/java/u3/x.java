// Stand-in for Play services' task implementation: completes once and then calls its queued listeners.
package u3;

public final class x<T> extends i_2<T> {
    public final Object lock = new Object();
    public final t_2<T> b = new t_2<>();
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
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
        }
        b.b(this);
    }

    /** Delivers to the queued listeners when the task is already complete. */
    public void s() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        b.b(this);
    }

    @Override
    public i_2<T> b(d_2<T> listener) {
        b.a(task -> k_2.a.execute(() -> listener.d(task)));
        s();
        return this;
    }

    @Override
    public boolean l() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public Exception g() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public T h() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }
}
