// Stand-in for Play services' Feature: a named, versioned capability.
package com.google.android.gms.common;

public final class Feature {
}
