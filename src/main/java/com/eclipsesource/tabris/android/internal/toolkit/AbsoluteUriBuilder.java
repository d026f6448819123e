package com.eclipsesource.tabris.android.internal.toolkit;

import java.net.URI;

/**
 * Resolves paths against the app's base URI, as a browser resolves links; absolute URIs stay as
 * they are.
 */
public class AbsoluteUriBuilder implements IAbsoluteUriBuilder {

  private final URI baseUri;

  public AbsoluteUriBuilder( String baseUri ) {
    this.baseUri = URI.create( baseUri.endsWith( "/" ) ? baseUri : baseUri + "/" );
  }

  @Override
  public String build( String path ) {
    // An absolute path such as "/x" resolves against the host root, and an absolute URI is
    // returned unchanged.
    return baseUri.resolve( path ).toString();
  }

}
