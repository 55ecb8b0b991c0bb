/*
 * Contract for a sign-in client within the Api framework: it receives a SignInResponse and
 * releases what it holds.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.SignInResponse;

public interface SignInClient extends Api.Client {
    void deliverResult(SignInResponse result);

    void release();
}
