// Stand-in for Play services' LifecycleCallback: a callback kept per activity under a tag.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleCallback {
    private static final Map<Activity, u2.f_2> FRAGMENTS = new WeakHashMap<>();

    public LifecycleCallback(u2.f_2 fragment) {
    }

    /** The activity's holder of callbacks, made on first use. */
    public static synchronized u2.f_2 b(Activity activity) {
        u2.f_2 fragment = FRAGMENTS.get(activity);
        if (fragment == null) {
            fragment = new u2.f_2(activity);
            FRAGMENTS.put(activity, fragment);
        }
        return fragment;
    }
}
