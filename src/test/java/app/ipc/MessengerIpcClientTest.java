/*
 * Checks that MessengerIpcClient.getInstance gives one client per application and that nextId
 * rises by one per call. It also checks that enqueue returns the request's own task while putting
 * the request on the client's current queue.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerIpcClientTest {
    @Test
    public void oneInstanceQueuesRequestsWithRisingIds() {
        MessengerIpcClient client = MessengerIpcClient.getInstance(RuntimeEnvironment.getApplication());
        assertSame(client, MessengerIpcClient.getInstance(RuntimeEnvironment.getApplication()));
        IpcRequest first = new IpcRequest(client.nextId(), new Bundle());
        IpcRequest second = new IpcRequest(client.nextId(), new Bundle());
        // The two calls come one right after the other, so their ids differ by exactly one.
        assertEquals(first.id + 1, second.id);

        // The returned task is the one the reply completes, so a caller can wait on it directly.
        assertSame(first.taskSource.task, client.enqueue(first));
        // The queue is read after enqueue because a closed queue is replaced by a new one.
        RequestQueue queue = client.requestQueue;
        assertTrue(queue.requests.contains(first));
    }
}
