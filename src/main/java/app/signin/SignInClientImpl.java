package app.signin;

import com.google.android.gms.common.api.Api;

/**
 * Options that SignInClientBuilder builds a sign-in client with.
 */
public final class SignInClientImpl implements Api.ApiOptions {
}
