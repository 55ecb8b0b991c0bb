/*
 * Checked exception for IPC failures that keeps the SecurityException that caused it.
 */
package app.ipc;

public final class IpcException extends Exception {
    public IpcException(String message, SecurityException cause) {
        super(message, cause);
    }
}
