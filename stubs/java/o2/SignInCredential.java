// Stand-in for Google Identity's SignInCredential: the account and its ID token {@code q}.
package o2;

public final class SignInCredential {
    public final String q;

    public SignInCredential(String id, String idToken) {
        this.q = idToken;
    }
}
