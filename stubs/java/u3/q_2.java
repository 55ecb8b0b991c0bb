// Stand-in for Play services' failure callback: hands a task's failure to its listener on the executor.
package u3;

import java.util.concurrent.Executor;

public final class q_2<T> implements d_2<T> {
    public final Executor executor;
    public e listener;

    public q_2(Executor executor, e listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void d(i_2<T> task) {
        if (!task.l()) {
            executor.execute(() -> {
                if (listener != null) {
                    listener.c(task.g());
                }
            });
        }
    }
}
