// Stand-in for Google Identity's SignInCredential: the account and its ID token {@code googleIdToken}.
package com.google.android.gms.auth.api.identity;

public final class SignInCredential {
    public final String googleIdToken;

    public SignInCredential(String id, String idToken) {
        this.googleIdToken = idToken;
    }
}
