/*
 * Reads an operation's values by position; wrap adapts a list by reading through to it rather than
 * copying it.
 */
package com.eclipsesource.tabris.android.internal.toolkit.util;

import java.util.List;

/**
 * The values of one operation, read by position.
 */
public abstract class PrimitiveList {

  public abstract Object get( int index );

  public abstract int size();

  public float getAsFloat( int index ) {
    // A value that is not a Number throws ClassCastException; the Integer 2 gives 2.0f.
    return ( ( Number )get( index ) ).floatValue();
  }

  public static PrimitiveList wrap( final List<Object> list ) {
    return new PrimitiveList() {

      @Override
      public Object get( int index ) {
        return list.get( index );
      }

      @Override
      public int size() {
        return list.size();
      }
    };
  }

}
