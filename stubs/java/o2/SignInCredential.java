package o2;

/** Stand-in for Google Identity's SignInCredential: the account and its ID token {@code q}. */
public final class SignInCredential {
    public final String id;
    public final String q;

    public SignInCredential(String id, String idToken) {
        this.id = id;
        this.q = idToken;
    }
}
