package app.auth;

import u3.i_2;

/**
 * Supplies a token directly or through a task, and can clear it.
 */
public interface TokenSource {
    void clearToken();

    String getToken();

    i_2<String> getTokenTask();
}
