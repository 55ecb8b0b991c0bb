package app.signin;

/**
 * Options that SignInClientBuilder builds a sign-in client with.
 */
public final class SignInClientImpl implements t2.a_2.c_2 {
}
