/*
 * Relaxes measure specs for views that wrap their content.
 */
package com.eclipsesource.tabris.android.internal.toolkit.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * A view whose layout parameters wrap its content in a direction is measured unconstrained in it.
 */
public class MeasureUtil {

  public static int unconstrainWidthMeasureSpec( View view, int widthMeasureSpec ) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Without layout params, the spec passes through unchanged.
    return layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
           ? unconstrain( widthMeasureSpec )
           : widthMeasureSpec;
  }

  public static int unconstrainHeightMeasureSpec( View view, int heightMeasureSpec ) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    return layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
           ? unconstrain( heightMeasureSpec )
           : heightMeasureSpec;
  }

  private static int unconstrain( int measureSpec ) {
    // The size is kept but the mode becomes UNSPECIFIED, so the view may measure larger than the
    // size offered.
    return View.MeasureSpec.makeMeasureSpec( View.MeasureSpec.getSize( measureSpec ), View.MeasureSpec.UNSPECIFIED );
  }

}
