package app.signin;

import s3.f_2;

/**
 * Sign-in client that accepts a result and can be released.
 */
public interface SignInClient extends t2.a_2.e {
    void deliverResult(f_2 result);

    void release();
}
