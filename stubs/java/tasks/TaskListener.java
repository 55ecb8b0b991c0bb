package tasks;

/** Stand-in for Play Core's OnCompleteListener. */
public interface TaskListener {
    void onComplete(PendingTask task);
}
