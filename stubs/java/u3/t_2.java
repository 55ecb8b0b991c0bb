// Stand-in for Play services' listener queue of a task: each listener is called once, after completion.
package u3;

import java.util.ArrayDeque;
import java.util.Queue;

public final class t_2<T> {
    private final Queue<d_2<T>> queue = new ArrayDeque<>();

    public void a(d_2<T> listener) {
        synchronized (queue) {
            queue.add(listener);
        }
    }

    /** Calls and removes every queued listener; the task must be complete. */
    public void b(i_2<T> task) {
        while (true) {
            d_2<T> listener;
            synchronized (queue) {
                listener = queue.poll();
            }
            if (listener == null) {
                return;
            }
            listener.d(task);
        }
    }
}
