// Stand-in for Play services' Api: its options marker, client and client builder types.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {
    /** Options an API is built with. */
    public interface ApiOptions {}

    /** A connected API client. */
    public interface Client {}

    /** Builds the client of an API. */
    public abstract static class AbstractClientBuilder<C, O> {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, ApiOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
