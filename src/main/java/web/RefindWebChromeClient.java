package web;

import android.webkit.WebChromeClient;

/** The web view's chrome client. */
public class RefindWebChromeClient extends WebChromeClient {
}
