// Stand-in for Play services' ClientSettings: what a client is built with.
package com.google.android.gms.common.internal;

public final class ClientSettings {}
