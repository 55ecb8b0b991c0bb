// Stand-in for the begin-sign-in call: gives the One Tap screen's PendingIntent, or fails when the device has no Google account to offer.
package com.google.android.gms.auth.api.identity;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.Consumer;

public final class BeginSignInCall implements Consumer<TaskCompletionSource<BeginSignInResult>> {
    public static final String ACTION_ONE_TAP = "signin.action.ONE_TAP";
    public final IdentitySignInClient client;
    public final BeginSignInRequest request;

    public BeginSignInCall(IdentitySignInClient client, BeginSignInRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void accept(TaskCompletionSource<BeginSignInResult> source) {
        if (AccountManager.get(client.activity).getAccountsByType("com.google").length == 0) {
            source.task.setException(new ApiException(16, "No Google account on this device"));
            return;
        }
        // Only these three values reach the screen in this stub; Play services sends the whole
        // request to its service.
        Intent oneTap = new Intent(ACTION_ONE_TAP)
                .putExtra("server_client_id", request.googleIdTokenRequestOptions.serverClientId)
                .putExtra("filter_by_authorized_accounts", request.googleIdTokenRequestOptions.filterByAuthorizedAccounts)
                .putExtra("session_id", request.sessionId);
        PendingIntent pendingIntent = PendingIntent.getActivity(client.activity, 0, oneTap, PendingIntent.FLAG_IMMUTABLE);
        source.task.setResult(new BeginSignInResult(pendingIntent));
    }
}
