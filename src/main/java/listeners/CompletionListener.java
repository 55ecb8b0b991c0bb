/*
 * Handles an in-app review task's completion by the kind given at construction. Kind 3 stores a
 * successful request's ReviewInfo on the RefindActivity passed as target and logs a warning on
 * failure. Kind 5 logs that the review flow ended, and any other kind does nothing.
 */
package listeners;

import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.selrerio.android.RefindActivity;

import tasks.PendingTask;
import tasks.TaskListener;

/**
 * Listener of the in-app review tasks, by case: 3 keeps a successful request's ReviewInfo on the
 * activity; 5 ends the review flow.
 */
public final class CompletionListener implements TaskListener {
    public final int kind;
    public final Object target;

    /**
     * This leaves target null, which only suits kinds other than 3, since kind 3 is the only one
     * that reads it.
     */
    public CompletionListener(int kind) {
        this(kind, null);
    }

    public CompletionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(PendingTask task) {
        switch (kind) {
            case 3:
                // The result is read only on success; on failure the task's exception goes to the
                // log instead.
                if (task.isSuccessful()) {
                    ((RefindActivity) target).reviewInfo = (ReviewInfo) task.result;
                } else {
                    Log.w("RefindActivity", "In-app review request failed", task.exception);
                }
                break;
            case 5:
                Log.d("RefindActivity", "In-app review flow finished");
                break;
        }
    }
}
