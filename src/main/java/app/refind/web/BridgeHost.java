package app.refind.web;

/** The screen that hosts the page's JavaScript bridge. */
public interface BridgeHost {
}
