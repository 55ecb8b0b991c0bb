package app.signin;

/**
 * Handle of the sign-in API; SignInApis.API is the shared one.
 */
public final class SignInApi {
}
