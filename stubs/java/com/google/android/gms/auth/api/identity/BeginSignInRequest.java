// Stand-in for Google Identity's BeginSignInRequest: which credentials One Tap may offer.
package com.google.android.gms.auth.api.identity;

import java.util.List;

public final class BeginSignInRequest {
    public final PasswordRequestOptions passwordRequestOptions;
    public final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;
    public final String sessionId;
    public final boolean autoSelectEnabled;
    public final int theme;
    public final PasskeysRequestOptions passkeysRequestOptions;

    public BeginSignInRequest(PasswordRequestOptions passwordOptions, GoogleIdTokenRequestOptions idTokenOptions, String sessionId, boolean autoSelect, int theme, PasskeysRequestOptions passkeyOptions) {
        this.passwordRequestOptions = passwordOptions;
        this.googleIdTokenRequestOptions = idTokenOptions;
        this.sessionId = sessionId;
        this.autoSelectEnabled = autoSelect;
        this.theme = theme;
        this.passkeysRequestOptions = passkeyOptions;
    }

    /** Google ID token options. */
    public static final class GoogleIdTokenRequestOptions {
        public final String serverClientId;
        public final boolean filterByAuthorizedAccounts;

        /**
         * Only the server client id and the filter flag are kept here; the library's options keep
         * every argument.
         */
        public GoogleIdTokenRequestOptions(boolean supported, String serverClientId, String nonce, boolean filterByAuthorizedAccounts, String linkedServiceId, List<String> idTokenDepositionScopes, boolean requestVerifiedPhoneNumber) {
            this.serverClientId = serverClientId;
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        }
    }

    /** Passkey options. */
    public static final class PasskeysRequestOptions {
        /**
         * This stub drops its arguments; the library keeps them.
         */
        public PasskeysRequestOptions(boolean supported, byte[] challenge, String relyingPartyId) {
        }
    }

    /** Password options. */
    public static final class PasswordRequestOptions {
        public PasswordRequestOptions(boolean supported) {
        }
    }
}
