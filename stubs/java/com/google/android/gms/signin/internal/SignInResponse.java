// Stand-in for Play services' SignInResponse: the result a sign-in client is given.
package com.google.android.gms.signin.internal;

public final class SignInResponse {}
