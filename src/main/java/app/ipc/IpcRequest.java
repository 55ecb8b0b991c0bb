package app.ipc;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One message for the IPC service; its task completes with the reply.
 */
public final class IpcRequest {
    public final int id;
    public final Bundle data;
    public final TaskCompletionSource<Bundle> taskSource = new TaskCompletionSource<>();

    public IpcRequest(int id, Bundle data) {
        this.id = id;
        this.data = data;
    }

    public final String toString() {
        return "IpcRequest{id=" + this.id + " data=" + this.data + "}";
    }
}
