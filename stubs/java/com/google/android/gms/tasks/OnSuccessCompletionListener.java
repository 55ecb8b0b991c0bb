// Stand-in for Play services' success callback: hands a successful result to its listener on the executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class OnSuccessCompletionListener<T> implements OnCompleteListener<T> {
    public final Executor executor;
    public OnSuccessListener<T> listener;

    public OnSuccessCompletionListener(Executor executor, OnSuccessListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<T> task) {
        if (task.isSuccessful()) {
            executor.execute(() -> {
                if (listener != null) {
                    listener.onSuccess(task.getResult());
                }
            });
        }
    }
}
