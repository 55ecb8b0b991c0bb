// Stand-in for Google Identity's sign-in client options (none are set).
package com.google.android.gms.auth.api.identity;

public final class SignInOptions {
}
