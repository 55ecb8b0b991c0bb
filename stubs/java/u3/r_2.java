// Stand-in for Play services' success callback: hands a successful result to its listener on the executor.
package u3;

import java.util.concurrent.Executor;

public final class r_2<T> implements d_2<T> {
    public final Executor executor;
    public f_2<T> listener;

    public r_2(Executor executor, f_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void d(i_2<T> task) {
        if (task.l()) {
            executor.execute(() -> {
                if (listener != null) {
                    listener.b(task.h());
                }
            });
        }
    }
}
