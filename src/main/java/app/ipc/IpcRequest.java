package app.ipc;

import android.os.Bundle;

import u3.j_2;

/**
 * One message for the IPC service; its task completes with the reply.
 */
public final class IpcRequest {
    public final int id;
    public final Bundle data;
    public final j_2<Bundle> taskSource = new j_2<>();

    public IpcRequest(int id, Bundle data) {
        this.id = id;
        this.data = data;
    }

    public final String toString() {
        return "IpcRequest{id=" + this.id + " data=" + this.data + "}";
    }
}
