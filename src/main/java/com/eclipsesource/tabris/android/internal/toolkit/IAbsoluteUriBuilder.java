/*
 * Turns a path into an absolute URI string used to load images.
 */
package com.eclipsesource.tabris.android.internal.toolkit;

public interface IAbsoluteUriBuilder {

  String build( String path );

}
