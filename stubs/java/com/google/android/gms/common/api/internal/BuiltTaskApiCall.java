// Stand-in for Play services' built task API call.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

public final class BuiltTaskApiCall<R> {
    public final TaskApiCall.Builder<R> builder;

    public BuiltTaskApiCall(TaskApiCall.Builder<R> builder, Feature[] features, boolean autoResolve, int methodKey) {
        this.builder = builder;
    }
}
