package com.eclipsesource.tabris.android;

/**
 * Sets and gets the properties of one kind of object; this adapter handles none.
 */
public class PropertyHandlerAdapter<T> {

  /**
   * Subclasses override only the operations they support; the rest do nothing.
   */
  public void set( T object, Properties properties ) {
  }

  public Object get( T object, String property ) {
    return null;
  }

}
