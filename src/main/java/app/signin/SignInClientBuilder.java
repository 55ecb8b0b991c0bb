/*
 * Plugs into the Play services client-builder contract, with SignInClient as the client type and
 * SignInClientImpl as the options type. buildClient casts the supplied options to
 * SignInClientImpl, so any other options type fails with a ClassCastException.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class SignInClientBuilder extends Api.AbstractClientBuilder<SignInClient, SignInClientImpl> {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        SignInClientImpl signInClientImpl = (SignInClientImpl) options;
        throw null;
    }
}
