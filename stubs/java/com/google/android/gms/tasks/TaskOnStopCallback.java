// Stand-in for Play services' per-activity holder of task listeners ("TaskOnStopCallback").
package com.google.android.gms.tasks;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners survive onStop here; Play services removes them when the activity stops.
 */
public final class TaskOnStopCallback extends LifecycleCallback {
    public final List<WeakReference<OnCompleteListener<?>>> listeners = new ArrayList<>();

    public TaskOnStopCallback(LifecycleFragment fragment) {
        super(fragment);
        fragment.callbacks.put("TaskOnStopCallback", this);
    }

    public void add(OnCompleteListener<?> listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }
}
