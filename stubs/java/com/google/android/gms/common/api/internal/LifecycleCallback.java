// Stand-in for Play services' LifecycleCallback: a callback kept per activity under a tag.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class LifecycleCallback {
    private static final Map<Activity, LifecycleFragment> FRAGMENTS = new WeakHashMap<>();

    public LifecycleCallback(LifecycleFragment fragment) {
    }

    /** The activity's holder of callbacks, made on first use. */
    public static synchronized LifecycleFragment getFragment(Activity activity) {
        LifecycleFragment fragment = FRAGMENTS.get(activity);
        if (fragment == null) {
            fragment = new LifecycleFragment(activity);
            FRAGMENTS.put(activity, fragment);
        }
        return fragment;
    }
}
