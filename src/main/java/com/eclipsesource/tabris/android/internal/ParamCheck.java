/*
 * Rejects a null argument with an IllegalArgumentException naming the type, such as "The String
 * must not be null", and otherwise returns the value unchanged.
 */
package com.eclipsesource.tabris.android.internal;

public class ParamCheck {

  public static <T> T notNull( T value, Class<?> type ) {
    if( value == null ) {
      throw new IllegalArgumentException( "The " + type.getSimpleName() + " must not be null" );
    }
    return value;
  }

}
