package com.eclipsesource.tabris.android;

/**
 * Creates and drives the Java object behind the ids of one type.
 */
public interface Operator<T> {

  String getType();

  /**
   * NativeBridge registers what create returns, then passes the same properties to set.
   */
  T create( String id, Properties properties );

  void set( T object, Properties properties );

  Object get( T object, String property );

  Object call( T object, String method, Properties properties );

  void listen( T object, String event, boolean listen );

  /**
   * Called while the object is still in the ObjectRegistry.
   */
  void destroy( T object );

}
