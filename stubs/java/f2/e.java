// Stand-in for Firebase Messaging's background job; case 2 fetches the token into the source's task.
package f2;

import com.google.firebase.messaging.FirebaseMessaging;

import u3.j_2;

public final class e implements Runnable {
    public final int kind;
    public final FirebaseMessaging messaging;
    public final j_2 source;

    public e(int kind, FirebaseMessaging messaging, j_2 source) {
        this.kind = kind;
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        if (kind == 2) {
            try {
                source.a.setResult(messaging.b.getToken());
            } catch (RuntimeException failure) {
                source.a.setException(failure);
            }
        }
    }
}
