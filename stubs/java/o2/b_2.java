// Stand-in for Google Identity's BeginSignInResult: the PendingIntent of the One Tap screen.
package o2;

import android.app.PendingIntent;

public final class b_2 {
    public final PendingIntent k;

    public b_2(PendingIntent pendingIntent) {
        this.k = pendingIntent;
    }
}
