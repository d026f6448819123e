package com.eclipsesource.tabris.js.launcher.utils;

import java.util.Map;

/**
 * The URL of an app to load, with the headers to send.
 */
public class LoadRequest {

  private final String url;
  private final Map<String, String> headers;

  /**
   * The map is kept as given, so later changes to it show in getHeaders.
   */
  public LoadRequest( String url, Map<String, String> headers ) {
    this.url = url;
    this.headers = headers;
  }

  public String getUrl() {
    return url;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

}
