// Stand-in for Play services' Task: a result that arrives later, with completion listeners.
package com.google.android.gms.tasks;

public abstract class Task<T> {
    /** Adds a listener that runs on the main thread once the task is complete. */
    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

    /** Whether the task completed with a result. */
    public abstract boolean isSuccessful();

    /** The failure, or null. */
    public abstract Exception getException();

    /** The result; throws when the task failed or is not complete. */
    public abstract T getResult();
}
