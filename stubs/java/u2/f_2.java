// Stand-in for Play services' LifecycleFragment: the callbacks registered on one activity, by tag.
package u2;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;

public final class f_2 {
    public final Activity activity;
    public final Map<String, LifecycleCallback> callbacks = new HashMap<>();

    public f_2(Activity activity) {
        this.activity = activity;
    }

    public <T extends LifecycleCallback> T e(Class<T> type, String tag) {
        return type.cast(callbacks.get(tag));
    }
}
