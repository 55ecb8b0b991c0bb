package app.refind.web;

/** Builds URLs. */
public final class UrlBuilder {
  public final String scheme;
  public final String host;

  public UrlBuilder(String scheme, String host) {
    this.scheme = scheme;
    this.host = host;
  }

  /** Builds a server URL. */
  public String buildUrl(String path) {
    return scheme + "://" + host + path;
  }
}
