/*
 * Handles the properties shared by views. set applies each key that is present in a fixed order,
 * parent first, and get reports bounds, enabled and visible. Layout values arrive in dp and go
 * through the widget toolkit's density factor, and bounds are passed back through it the other
 * way. Parents are looked up by id in the context's object registry and must be ViewGroups.
 */
package com.eclipsesource.tabris.android;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eclipsesource.tabris.android.internal.toolkit.IAndroidWidgetToolkit;
import com.eclipsesource.tabris.android.internal.toolkit.util.ColorUtil;

import java.util.Arrays;

/**
 * The properties every view has: parent, layoutData, enabled, visible, background and bounds.
 */
public class ViewPropertyHandler<T extends View> extends PropertyHandlerAdapter<T> {

  private final Activity activity;
  private final TabrisContext tabrisContext;

  public ViewPropertyHandler( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    this.tabrisContext = tabrisContext;
  }

  public Activity getActivity() {
    return activity;
  }

  public TabrisContext getTabrisContext() {
    return tabrisContext;
  }

  @Override
  public void set( T view, Properties properties ) {
    if( properties.hasProperty( "parent" ) ) {
      setParent( view, properties );
    }
    if( properties.hasProperty( "layoutData" ) ) {
      setLayoutData( view, properties );
    }
    if( properties.hasProperty( "enabled" ) ) {
      setEnabled( view, properties );
    }
    if( properties.hasProperty( "visible" ) ) {
      // getBoolean unboxes here, so a visible key that is present but null throws
      // NullPointerException; false gives GONE, which also frees the view's layout space.
      view.setVisibility( properties.getBoolean( "visible" ) ? View.VISIBLE : View.GONE );
    }
    if( properties.hasProperty( "background" ) ) {
      // The background list is cut to Integers, and ColorUtil turns it into one color int.
      view.setBackgroundColor( ColorUtil.colorTupleToInt( properties.getList( "background", Integer.class ) ) );
    }
  }

  protected void setParent( T view, Properties properties ) {
    // The view leaves its old parent even when the new parent id is null, so a null parent
    // detaches it.
    removeFromParent( view );
    String parentId = properties.getString( "parent" );
    if( parentId != null ) {
      // Returns null both for an unknown id and for an object that is not a ViewGroup, and both
      // cases throw below.
      ViewGroup parent = tabrisContext.getObjectRegistry().getObject( parentId, ViewGroup.class );
      if( parent == null ) {
        throw new IllegalArgumentException( "View parent with id '" + parentId + "' not found for view " + view );
      }
      parent.addView( view );
    }
  }

  static void removeFromParent( View view ) {
    // Only a ViewGroup parent can remove the view; a parent of any other type is left as it is.
    if( view.getParent() instanceof ViewGroup ) {
      ( ( ViewGroup )view.getParent() ).removeView( view );
    }
  }

  /**
   * The layoutData's left, top, right, bottom, width and height in dp become the margins, size and
   * gravity of FrameLayout parameters. Left and right without width stretch the view, and so do
   * top and bottom without height.
   */
  protected void setLayoutData( T view, Properties properties ) {
    Properties layoutData = properties.getProperties( "layoutData" );
    // Without layoutData, or when it is not a map, the view gets wrap-content parameters with no
    // margins.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                          ViewGroup.LayoutParams.WRAP_CONTENT );
    if( layoutData != null ) {
      // A missing side gives a margin of 0 through toPixel.
      layoutParams.leftMargin = toPixel( layoutData, "left" );
      layoutParams.topMargin = toPixel( layoutData, "top" );
      layoutParams.rightMargin = toPixel( layoutData, "right" );
      layoutParams.bottomMargin = toPixel( layoutData, "bottom" );
      layoutParams.width = getSize( layoutData, "width", "left", "right" );
      layoutParams.height = getSize( layoutData, "height", "top", "bottom" );
      // Right and bottom anchor the view only when left or top is absent. For example, {right: 10,
      // width: 50} gives RIGHT|TOP with a 10 dp right margin, while {left: 0, right: 0} keeps LEFT
      // and stretches to MATCH_PARENT.
      boolean right = layoutData.hasProperty( "right" ) && !layoutData.hasProperty( "left" );
      boolean bottom = layoutData.hasProperty( "bottom" ) && !layoutData.hasProperty( "top" );
      layoutParams.gravity = ( right ? Gravity.RIGHT : Gravity.LEFT ) | ( bottom ? Gravity.BOTTOM : Gravity.TOP );
    }
    view.setLayoutParams( layoutParams );
  }

  /**
   * An explicit size wins; otherwise having both edges gives MATCH_PARENT, and anything else gives
   * WRAP_CONTENT.
   */
  private int getSize( Properties layoutData, String size, String start, String end ) {
    if( layoutData.hasProperty( size ) ) {
      return toPixel( layoutData, size );
    }
    boolean stretched = layoutData.hasProperty( start ) && layoutData.hasProperty( end );
    return stretched ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  private int toPixel( Properties layoutData, String key ) {
    Object value = layoutData.get( key );
    // A missing or non-number value counts as 0 dp; the toolkit's result is rounded to the nearest
    // int, so 20.6 becomes 21.
    float dp = value instanceof Number ? ( ( Number )value ).floatValue() : 0;
    return Math.round( tabrisContext.getWidgetToolkit().multiplyByDensityFactor( dp ) );
  }

  protected void setEnabled( T view, Properties properties ) {
    // Unboxes, so a null enabled value throws NullPointerException.
    view.setEnabled( properties.getBoolean( "enabled" ) );
  }

  @Override
  public Object get( T view, String property ) {
    IAndroidWidgetToolkit toolkit = tabrisContext.getWidgetToolkit();
    switch( property ) {
      case "bounds":
        // Left, top, width and height in pixels relative to the parent, each passed through
        // divideByDensityFactor; a view not yet laid out has all four at 0.
        return Arrays.asList( toolkit.divideByDensityFactor( view.getLeft() ),
                              toolkit.divideByDensityFactor( view.getTop() ),
                              toolkit.divideByDensityFactor( view.getWidth() ),
                              toolkit.divideByDensityFactor( view.getHeight() ) );
      case "enabled":
        return view.isEnabled();
      case "visible":
        // INVISIBLE also reports false, although set only ever produces VISIBLE or GONE.
        return view.getVisibility() == View.VISIBLE;
      default:
        // An unknown property gives null, just as PropertyHandlerAdapter does.
        return null;
    }
  }

}
