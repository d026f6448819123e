/*
 * Equality that allows null on either side, and one hash code built from several values.
 */
package com.eclipsesource.tabris.android.internal.toolkit.util;

import java.util.Arrays;

public class Objects {

  public static boolean equal( Object first, Object second ) {
    return first == null ? second == null : first.equals( second );
  }

  public static int hashCode( Object... objects ) {
    return Arrays.hashCode( objects );
  }

}
