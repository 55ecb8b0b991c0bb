package app.signin;

/**
 * Handle of the sign-in API; SignInApis.API is the shared one.
 */
public final class SignInApi {
    public final String name = "SignIn.API";

    public final String toString() {
        return name;
    }
}
