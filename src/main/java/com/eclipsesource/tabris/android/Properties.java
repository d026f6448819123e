/*
 * Wraps the map of one operation's properties and reads it with typed getters. Nested maps come
 * back as new Properties over the same map, and lists are copied with their elements converted.
 */
package com.eclipsesource.tabris.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The properties of an operation, as they came from JavaScript.
 */
public class Properties {

  private final Map<String, Object> properties;

  public Properties( Map<String, Object> properties ) {
    this.properties = properties;
  }

  public Map<String, Object> getAll() {
    return properties;
  }

  public boolean hasProperty( String key ) {
    return properties.containsKey( key );
  }

  public Object get( String key ) {
    return properties.get( key );
  }

  public String getString( String key ) {
    Object value = properties.get( key );
    // Any non-null value becomes a string through toString, so a Double 1.5 gives "1.5".
    return value == null ? null : value.toString();
  }

  /**
   * Throws when the key is absent or maps to null, so callers always get a non-null string.
   */
  public String getStringChecked( String key ) {
    String value = getString( key );
    if( value == null ) {
      throw new IllegalArgumentException( "The property '" + key + "' is missing" );
    }
    return value;
  }

  public Boolean getBoolean( String key ) {
    // The cast throws ClassCastException when the value is not a Boolean, and an absent key gives
    // null.
    return ( Boolean )properties.get( key );
  }

  @SuppressWarnings( "unchecked" )
  public Properties getProperties( String key ) {
    Object value = properties.get( key );
    // Any value that is not a Map, including a missing one, gives null.
    return value instanceof Map ? new Properties( ( Map<String, Object> )value ) : null;
  }

  /**
   * Maps in the list become Properties when type is Properties, numbers become Integers when type is Integer.
   */
  public <T> List<T> getList( String key, Class<T> type ) {
    Object value = properties.get( key );
    if( !( value instanceof List ) ) {
      return null;
    }
    List<T> result = new ArrayList<>();
    for( Object element : ( List<?> )value ) {
      // type.cast throws ClassCastException for an element that convert leaves unmatched, such as
      // a string in an Integer list.
      result.add( type.cast( convert( element, type ) ) );
    }
    return result;
  }

  @SuppressWarnings( "unchecked" )
  private static Object convert( Object element, Class<?> type ) {
    if( type == Properties.class && element instanceof Map ) {
      return new Properties( ( Map<String, Object> )element );
    } else if( element instanceof Number && type == Integer.class ) {
      // intValue truncates, so 2.7 becomes 2.
      return ( ( Number )element ).intValue();
    }
    return element;
  }

}
