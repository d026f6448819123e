/*
 * Keeps each created object under its id, and keeps the RemoteObject built for it on register
 * keyed by the object itself. Lookups by id go through the id map first, so an object and its
 * RemoteObject can be found by either key until remove drops both.
 */
package com.eclipsesource.tabris.android;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The objects that the operators created, by id, each with its RemoteObject.
 */
public class ObjectRegistry {

  private final TabrisActivity activity;
  private final Map<String, Object> objects = new HashMap<>();
  /**
   * Keys are compared by identity, so two objects that are equal but distinct each keep their own
   * RemoteObject.
   */
  private final Map<Object, RemoteObject> remoteObjects = new IdentityHashMap<>();

  public ObjectRegistry( TabrisActivity activity ) {
    this.activity = activity;
  }

  public void register( String id, Object object, String type ) {
    objects.put( id, object );
    remoteObjects.put( object, new RemoteObject( id, type, activity ) );
  }

  public void remove( String id ) {
    // For an unknown id, objects.remove returns null, and removing the null key from remoteObjects
    // changes nothing.
    remoteObjects.remove( objects.remove( id ) );
  }

  public Object getObject( String id ) {
    return objects.get( id );
  }

  public <T> T getObject( String id, Class<T> type ) {
    Object object = objects.get( id );
    return type.isInstance( object ) ? type.cast( object ) : null;
  }

  /**
   * Returns the first match in HashMap iteration order, which is not fixed when several objects
   * match.
   */
  public <T> T getObjectByClass( Class<T> type ) {
    for( Object object : objects.values() ) {
      if( type.isInstance( object ) ) {
        return type.cast( object );
      }
    }
    return null;
  }

  public RemoteObject getRemoteObject( String id ) {
    return remoteObjects.get( objects.get( id ) );
  }

  public RemoteObject getRemoteObjectForObject( Object object ) {
    return remoteObjects.get( object );
  }

}
