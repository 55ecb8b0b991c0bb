// Stand-in for Play services' GoogleApiClient: its connection listener types.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
    /** Hears of connects and suspensions. */
    public interface ConnectionCallbacks {}

    /** Hears of failed connects. */
    public interface OnConnectionFailedListener {}
}
