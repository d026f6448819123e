package com.eclipsesource.tabris.android.internal.javascript.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the stream of a loaded resource into its value.
 */
public interface ResourceTypeAdapter<T> {

  /**
   * Called once per load. The caller closes the stream afterwards, and a thrown exception makes
   * the load return null.
   */
  T adapt( InputStream inputStream ) throws IOException;

}
