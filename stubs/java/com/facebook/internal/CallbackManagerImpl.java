// Stand-in for Facebook's callback manager: result callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl {
    public static final Map<Integer, Callback> staticCallbacks = new HashMap<>();
    public final Map<Integer, Callback> callbacks = new HashMap<>();

    /** A result callback. */
    public interface Callback {
        void onActivityResult(Intent data, int resultCode);
    }
}
