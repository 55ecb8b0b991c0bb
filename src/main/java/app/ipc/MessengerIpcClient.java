/*
 * A process-wide client that queues IPC requests and returns the task each request completes.
 * getInstance lazily creates one shared client backed by a single-thread scheduled executor.
 * enqueue puts requests on the current RequestQueue and starts a new queue when the current one
 * rejects a request. nextId hands out increasing message ids. Instance fields are guarded by the
 * instance lock, and the singleton by the class lock.
 */
package app.ipc;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.CompletableTask;

public final class MessengerIpcClient {

    @GuardedBy("MessengerIpcClient.class")
    public static MessengerIpcClient instance;
    public final ScheduledExecutorService executor;
    public final Context context;
    @GuardedBy("this")
    public RequestQueue requestQueue = new RequestQueue(this);
    @GuardedBy("this")
    public int messageId = 1;

    public MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
        // Stores the application context, so the shared instance does not hold on to an activity
        // or other short-lived context.
        this.context = context.getApplicationContext();
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        MessengerIpcClient messengerIpcClient;
        synchronized (MessengerIpcClient.class) {
            // The first caller's context is the one kept; contexts passed on later calls are
            // ignored.
            if (instance == null) {
                instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
            }
            messengerIpcClient = instance;
        }
        return messengerIpcClient;
    }

    /**
     * Increments under the instance lock, so calls return 1, 2, 3 and so on with no repeats across
     * threads until the int wraps.
     */
    public final synchronized int nextId() {
        int messageId;
        messageId = this.messageId;
        this.messageId = messageId + 1;
        return messageId;
    }

    public final synchronized CompletableTask enqueue(final IpcRequest ipcRequest) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(String.valueOf(ipcRequest)));
        }
        // A queue that no longer accepts requests is replaced by a fresh one
        if (!this.requestQueue.add(ipcRequest)) {
            RequestQueue requestQueue = new RequestQueue(this);
            this.requestQueue = requestQueue;
            requestQueue.add(ipcRequest);
        }
        // The caller gets the task of the request's own completion source, whichever queue
        // accepted the request.
        return ipcRequest.taskSource.task;
    }
}
