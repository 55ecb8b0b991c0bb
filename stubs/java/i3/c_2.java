// Stand-in for the begin-sign-in call: gives the One Tap screen's PendingIntent, or fails when the device has no Google account to offer.
package i3;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.function.Consumer;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class c_2 implements Consumer<TaskCompletionSource<o2.b_2>> {
    public static final String ACTION_ONE_TAP = "signin.action.ONE_TAP";
    public final f_2 client;
    public final o2.a_2 request;

    public c_2(f_2 client, o2.a_2 request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void accept(TaskCompletionSource<o2.b_2> source) {
        if (AccountManager.get(client.activity).getAccountsByType("com.google").length == 0) {
            source.task.setException(new t2.b_2(16, "No Google account on this device"));
            return;
        }
        Intent oneTap = new Intent(ACTION_ONE_TAP)
                .putExtra("server_client_id", request.l.serverClientId)
                .putExtra("filter_by_authorized_accounts", request.l.filterByAuthorizedAccounts)
                .putExtra("session_id", request.m);
        PendingIntent pendingIntent = PendingIntent.getActivity(client.activity, 0, oneTap, PendingIntent.FLAG_IMMUTABLE);
        source.task.setResult(new o2.b_2(pendingIntent));
    }
}
