package com.eclipsesource.tabris.android.internal.toolkit.util;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * Converts between color ints and [red, green, blue, alpha] tuples of 0 to 255.
 */
public class ColorUtil {

  public static int colorTupleToInt( List<Integer> color ) {
    // Color.argb takes alpha first, while the tuple has it last. For example, [255,0,0,128]
    // becomes 0x80FF0000. The tuple needs four entries.
    return Color.argb( color.get( 3 ), color.get( 0 ), color.get( 1 ), color.get( 2 ) );
  }

  public static List<Integer> intToColorTuple( int color ) {
    // The result is in the same red, green, blue, alpha order that colorTupleToInt reads.
    return Arrays.asList( Color.red( color ), Color.green( color ), Color.blue( color ), Color.alpha( color ) );
  }

}
