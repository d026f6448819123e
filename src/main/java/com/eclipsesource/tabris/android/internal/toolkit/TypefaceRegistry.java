/*
 * Maps font aliases to typefaces. Registering an alias again replaces the earlier typeface, and an
 * unknown alias yields null.
 */
package com.eclipsesource.tabris.android.internal.toolkit;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceRegistry {

  private final Map<String, Typeface> typefaces = new HashMap<>();

  public void register( String alias, Typeface typeface ) {
    typefaces.put( alias, typeface );
  }

  public Typeface get( String alias ) {
    return typefaces.get( alias );
  }

}
