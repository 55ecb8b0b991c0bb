// Stand-in for Play Core's listener queue of a task: each entry runs once, after completion.
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue {
    private final Queue<ListenerEntry> queue = new ArrayDeque<>();

    public void add(ListenerEntry entry) {
        synchronized (queue) {
            queue.add(entry);
        }
    }

    public void flush(PendingTask<?> task) {
        while (true) {
            ListenerEntry entry;
            synchronized (queue) {
                entry = queue.poll();
            }
            if (entry == null) {
                return;
            }
            entry.executor.execute(() -> entry.listener.onComplete(task));
        }
    }
}
