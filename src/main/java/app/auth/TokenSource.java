/*
 * Contract for something that holds a string token: read it now, fetch it as a Play services Task,
 * or clear it.
 */
package app.auth;

import com.google.android.gms.tasks.Task;

public interface TokenSource {
    void clearToken();

    String getToken();

    Task<String> getTokenTask();
}
