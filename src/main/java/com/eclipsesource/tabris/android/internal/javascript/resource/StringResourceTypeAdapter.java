/*
 * Decodes the entire remaining stream as UTF-8 in one read; closing the buffered source also
 * closes the given stream.
 */
package com.eclipsesource.tabris.android.internal.javascript.resource;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;

/**
 * Reads a resource as UTF-8 text.
 */
public class StringResourceTypeAdapter<T> implements ResourceTypeAdapter<String> {

  @Override
  public String adapt( InputStream inputStream ) throws IOException {
    try( BufferedSource source = Okio.buffer( Okio.source( inputStream ) ) ) {
      return source.readUtf8();
    }
  }

}
