// Stand-in for Play services' Scope: an OAuth scope by name, with its parcel version.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri, int versionCode) {
    }
}
