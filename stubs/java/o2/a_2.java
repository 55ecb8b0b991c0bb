// Stand-in for Google Identity's BeginSignInRequest: which credentials One Tap may offer.
package o2;

import java.util.List;

public final class a_2 {
    public final c_2 k;
    public final a_3 l;
    public final String m;
    public final boolean n;
    public final int o;
    public final b_2 p;

    public a_2(c_2 passwordOptions, a_3 idTokenOptions, String sessionId, boolean autoSelect, int theme, b_2 passkeyOptions) {
        this.k = passwordOptions;
        this.l = idTokenOptions;
        this.m = sessionId;
        this.n = autoSelect;
        this.o = theme;
        this.p = passkeyOptions;
    }

    /** Google ID token options. */
    public static final class a_3 {
        public final String serverClientId;
        public final boolean filterByAuthorizedAccounts;

        public a_3(boolean supported, String serverClientId, String nonce, boolean filterByAuthorizedAccounts, String linkedServiceId, List<String> idTokenDepositionScopes, boolean requestVerifiedPhoneNumber) {
            this.serverClientId = serverClientId;
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        }
    }

    /** Passkey options. */
    public static final class b_2 {
        public b_2(boolean supported, byte[] challenge, String relyingPartyId) {
        }
    }

    /** Password options. */
    public static final class c_2 {
        public c_2(boolean supported) {
        }
    }
}
