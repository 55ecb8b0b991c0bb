// Stand-in for Google Identity's sign-in client.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.BuiltTaskApiCall;
import com.google.android.gms.tasks.CompletableTask;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * The One Tap screen is the host's: the result intent it answers with carries the chosen account
 * as extras {@code id} and {@code id_token}.
 */
public final class IdentitySignInClient {
    public final Activity activity;
    /** This client's sign-in session id. */
    public final String sessionId = UUID.randomUUID().toString();

    public IdentitySignInClient(Activity activity, SignInOptions options) {
        this.activity = activity;
    }

    /** Runs the call and gives its task. */
    public <R> CompletableTask<R> doApiCall(int methodType, BuiltTaskApiCall<R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        call.builder.remoteCall.accept(source);
        return source.task;
    }

    /** Reads the credential from the One Tap screen's result. */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        if (data == null) {
            throw new ApiException(16, "Cancelled by the user");
        }
        String idToken = data.getStringExtra("id_token");
        if (idToken == null || idToken.isEmpty()) {
            throw new ApiException(10, "No credential in the result");
        }
        return new SignInCredential(data.getStringExtra("id"), idToken);
    }
}
