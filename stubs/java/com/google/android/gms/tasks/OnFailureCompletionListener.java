// Stand-in for Play services' failure callback: hands a task's failure to its listener on the executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class OnFailureCompletionListener<T> implements OnCompleteListener<T> {
    public final Executor executor;
    public OnFailureListener listener;

    public OnFailureCompletionListener(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<T> task) {
        if (!task.isSuccessful()) {
            executor.execute(() -> {
                if (listener != null) {
                    listener.onFailure(task.getException());
                }
            });
        }
    }
}
