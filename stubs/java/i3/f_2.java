// Stand-in for Google Identity's sign-in client.
package i3;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

import o2.SignInCredential;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.CompletableTask;

/**
 * The One Tap screen is the host's: the result intent it answers with carries the chosen account
 * as extras {@code id} and {@code id_token}.
 */
public final class f_2 {
    public final Activity activity;
    /** This client's sign-in session id. */
    public final String k = UUID.randomUUID().toString();

    public f_2(Activity activity, o2.j_2 options) {
        this.activity = activity;
    }

    /** Runs the call and gives its task. */
    public <R> CompletableTask<R> b(int kind, u2.l0_2<R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        call.builder.a.accept(source);
        return source.task;
    }

    /** Reads the credential from the One Tap screen's result. */
    public SignInCredential c(Intent data) throws t2.b_2 {
        if (data == null) {
            throw new t2.b_2(16, "Cancelled by the user");
        }
        String idToken = data.getStringExtra("id_token");
        if (idToken == null || idToken.isEmpty()) {
            throw new t2.b_2(10, "No credential in the result");
        }
        return new SignInCredential(data.getStringExtra("id"), idToken);
    }
}
