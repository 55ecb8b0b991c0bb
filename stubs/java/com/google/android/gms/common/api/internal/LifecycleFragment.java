// Stand-in for Play services' LifecycleFragment: the callbacks registered on one activity, by tag.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class LifecycleFragment {
    public final Activity activity;
    public final Map<String, LifecycleCallback> callbacks = new HashMap<>();

    public LifecycleFragment(Activity activity) {
        this.activity = activity;
    }

    public <T extends LifecycleCallback> T getCallbackOrNull(Class<T> type, String tag) {
        return type.cast(callbacks.get(tag));
    }
}
