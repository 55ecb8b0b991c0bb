package app.refind.web;

/**
 * Triggers loading of URL using WebView.
 * See also {@link CookieValueCallback}.
 */
public final class LoadUrlRunnable implements Runnable {
    public final CookieValueCallback task;

    public LoadUrlRunnable(final CookieValueCallback task) {
        this.task = task;
    }

    public void run() {
        // task.token is appended straight after the host, so it must begin with "/".
        task.activity.webView.loadUrl("https://app.example" + task.token);
    }
}
