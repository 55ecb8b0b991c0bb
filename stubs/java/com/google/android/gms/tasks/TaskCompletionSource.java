// Stand-in for Play services' TaskCompletionSource: the producer side of its task {@code task}.
package com.google.android.gms.tasks;

public final class TaskCompletionSource<T> {
    public final CompletableTask<T> task = new CompletableTask<>();
}
