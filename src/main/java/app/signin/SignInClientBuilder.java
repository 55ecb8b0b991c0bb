package app.signin;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends t2.a_2.a_3<s3.a_2, SignInClientImpl> {
    @Override // t2.a_2.a_3
    public final t2.a_2.e a(Context context, Looper looper, v2.c_2 settings, t2.a_2.c_2 options, t2.d_2.a_2 connectionCallbacks, t2.d_2.b_2 connectionFailedListener) {
        // The options argument must be a SignInClientImpl, or this cast throws ClassCastException.
        SignInClientImpl signInClientImpl = (SignInClientImpl) options;
        throw null;
    }
}
