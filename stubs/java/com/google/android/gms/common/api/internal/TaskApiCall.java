// Stand-in for Play services' task API call.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.Consumer;

public final class TaskApiCall {
    /** Its builder: the call, whether missing features are resolved, the features and the method key. */
    public static final class Builder<R> {
        public Consumer<TaskCompletionSource<R>> remoteCall;
        public boolean autoResolveMissingFeatures;
        public Feature[] features;
        public int methodKey;
    }
}
