// Stand-in for Play services' per-activity holder of task listeners ("TaskOnStopCallback").
package u3;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class w_2 extends LifecycleCallback {
    public final List<WeakReference<d_2<?>>> l = new ArrayList<>();

    public w_2(u2.f_2 fragment) {
        super(fragment);
        fragment.callbacks.put("TaskOnStopCallback", this);
    }

    public void i(d_2<?> listener) {
        synchronized (l) {
            l.add(new WeakReference<>(listener));
        }
    }
}
