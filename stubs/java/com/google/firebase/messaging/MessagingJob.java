// Stand-in for Firebase Messaging's background job; case 2 fetches the token into the source's task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class MessagingJob implements Runnable {
    public final int kind;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource source;

    public MessagingJob(int kind, FirebaseMessaging messaging, TaskCompletionSource source) {
        this.kind = kind;
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        if (kind == 2) {
            try {
                source.task.setResult(messaging.instanceId.getToken());
            } catch (RuntimeException failure) {
                source.task.setException(failure);
            }
        }
    }
}
