// Stand-in for Play Core's completion listener entry: the listener and the executor it runs on.
package tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Executor executor;
    public final TaskListener listener;

    public ListenerEntry(Executor executor, TaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
