/*
 * Holds the id and type under which an object was registered, and the set of event names switched
 * on through setListening. Each notify overload builds a property map and passes it, with the id,
 * to the activity's JavaScript bridge, returning whatever notifyEvent returns.
 */
package com.eclipsesource.tabris.android;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The JavaScript side of a registered object: its id, type and the events it listens to. Events
 * are sent to the running JavaScript bridge.
 */
public class RemoteObject {

  private final String id;
  private final String type;
  private final TabrisActivity activity;
  /**
   * It is a set, so switching the same event on twice needs only one switch off.
   */
  private final Set<String> events = new HashSet<>();

  /**
   * Package-private, because ObjectRegistry.register builds these.
   */
  RemoteObject( String id, String type, TabrisActivity activity ) {
    this.id = id;
    this.type = type;
    this.activity = activity;
  }

  public String getId() {
    return id;
  }

  public String getType() {
    return type;
  }

  public boolean isListeningToEvent( String event ) {
    return events.contains( event );
  }

  public void setListening( String event, boolean listen ) {
    if( listen ) {
      events.add( event );
    } else {
      events.remove( event );
    }
  }

  /**
   * notify does not consult isListeningToEvent, so callers check it themselves when that matters.
   */
  public Object notify( String event ) {
    return notify( event, new HashMap<String, Object>() );
  }

  public Object notify( String event, String key, Object value ) {
    Map<String, Object> properties = new HashMap<>();
    properties.put( key, value );
    return notify( event, properties );
  }

  public Object notify( String event, Map<String, Object> properties ) {
    return activity.getJavaScriptBridge().notifyEvent( id, event, properties );
  }

}
