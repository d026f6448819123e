package com.eclipsesource.tabris.android.internal.toolkit.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class ThemeUtil {

  /**
   * Returns the resource id that the attribute of the context's theme refers to.
   */
  public static int getAttrResId( Context context, int attr ) {
    TypedValue typedValue = new TypedValue();
    // With resolveRefs true, references are followed to the final value. The id stays 0 when the
    // attribute is unset or is not a resource.
    context.getTheme().resolveAttribute( attr, typedValue, true );
    return typedValue.resourceId;
  }

  /**
   * Returns the resource id that the attribute refers to in the style named by the theme's
   * styleAttr.
   */
  public static int getResIdFromStyle( Context context, int styleAttr, int attr ) {
    TypedArray typedArray = context.obtainStyledAttributes( getAttrResId( context, styleAttr ), new int[]{ attr } );
    try {
      // Returns 0 when the style lacks the attribute. Recycling in finally returns the array even
      // if reading throws.
      return typedArray.getResourceId( 0, 0 );
    } finally {
      typedArray.recycle();
    }
  }

}
