/*
 * Vertical scroll container whose single child is a Composite filling the viewport; views added or
 * removed through it go to that Composite. Scroll changes are reported to the remote object as
 * "scrollY" events, with the offset divided by the density factor. No event is sent while this
 * class's own scrollTo runs.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.util.MeasureUtil;

@SuppressLint( "ViewConstructor" )
public class TabrisVerticalScrollView extends NestedScrollView {

  private final Composite composite;
  private final TabrisContext tabrisContext;
  /**
   * Set only while scrollTo runs, so onScrollChanged can tell a programmatic scroll from a user
   * one.
   */
  private boolean expectingProgrammaticEvent;

  public TabrisVerticalScrollView( Activity activity, TabrisContext tabrisContext ) {
    super( activity );
    this.tabrisContext = tabrisContext;
    setFillViewport( true );
    composite = new Composite( activity );
    // Uses super.addView because this class's addView forwards to the composite.
    super.addView( composite, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
  }

  @Override
  public void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    super.onMeasure(
        MeasureUtil.unconstrainWidthMeasureSpec( this, widthMeasureSpec ),
        MeasureUtil.unconstrainHeightMeasureSpec( this, heightMeasureSpec )
    );
  }

  @Override
  public void scrollTo( int scrollX, int scrollY ) {
    expectingProgrammaticEvent = true;
    super.scrollTo( scrollX, scrollY );
    // A scrollTo that does not move reports no change, so the flag is reset here too.
    expectingProgrammaticEvent = false;
  }

  @Override
  protected void onScrollChanged( int scrollX, int scrollY, int oldScrollX, int oldScrollY ) {
    super.onScrollChanged( scrollX, scrollY, oldScrollX, oldScrollY );
    if( !expectingProgrammaticEvent ) {
      // scrollY is in pixels; with a density factor of 2, a scroll of 300 px is reported as 150.
      float y = tabrisContext.getWidgetToolkit().divideByDensityFactor( scrollY );
      tabrisContext.getObjectRegistry().getRemoteObjectForObject( this ).notify( "scrollY", "offset", y );
    }
    // Cleared after every change, so only the first change inside a scrollTo is suppressed.
    expectingProgrammaticEvent = false;
  }

  @Override
  public void addView( View child ) {
    composite.addView( child );
  }

  @Override
  public void removeViewAt( int index ) {
    // The index counts the composite's children, not this view's single child.
    removeView( composite.getChildAt( index ) );
  }

  @Override
  public void removeView( View view ) {
    composite.removeView( view );
  }
}
