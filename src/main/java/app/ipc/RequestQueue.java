package app.ipc;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Requests waiting for the IPC service. Once closed it takes no more requests, and
 * MessengerIpcClient starts a new queue.
 */
public final class RequestQueue {
    public final MessengerIpcClient client;
    public final Queue<IpcRequest> requests = new ArrayDeque<>();
    public boolean closed;

    public RequestQueue(MessengerIpcClient client) {
        this.client = client;
    }

    /**
     * Queues the request and returns true, or returns false once the queue is closed.
     */
    public final synchronized boolean add(IpcRequest request) {
        if (this.closed) {
            return false;
        }
        this.requests.add(request);
        return true;
    }
}
