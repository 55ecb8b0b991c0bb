/*
 * Holds the shared SignInApi. Loading the class also runs the static block, which builds a client
 * builder and the profile and email scopes.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInApis {
    public static final SignInApi API = new SignInApi();

    static {
        new SignInClientBuilder();
        new Scope("profile", 1);
        new Scope("email", 1);
    }
}
