/*
 * Creates the drawer content and opens or closes it. The drawer layout is looked up by its id in
 * the activity each time it is needed, so the activity's content must already contain it when
 * create or call runs.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.R;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.property.DrawerPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.Composite;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabrisDrawerLayout;

/**
 * The drawer is a Composite placed as the drawer of the activity's TabrisDrawerLayout.
 */
public class DrawerOperator extends AbstractOperator<Composite> {

  private static final int DRAWER_WIDTH_DP = 280;

  private final Activity activity;
  private final TabrisContext tabrisContext;
  private final DrawerPropertyHandler propertyHandler;

  public DrawerOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    this.tabrisContext = tabrisContext;
    propertyHandler = new DrawerPropertyHandler( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.Drawer";
  }

  @Override
  protected PropertyHandlerAdapter<Composite> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public Composite create( String id, Properties properties ) {
    Composite drawer = new Composite( activity );
    // The width is 280 dp converted to pixels and rounded, e.g. a density factor of 2.0 gives 560
    // px.
    int width = Math.round( tabrisContext.getWidgetToolkit().multiplyByDensityFactor( DRAWER_WIDTH_DP ) );
    // Gravity START attaches the Composite to the layout's start edge at full height.
    getDrawerLayout().addView( drawer, new DrawerLayout.LayoutParams( width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START ) );
    return drawer;
  }

  @Override
  public Object call( Composite drawer, String method, Properties properties ) {
    // open and close act on the layout's START drawer rather than on the given Composite; other
    // method names do nothing, and the result is null.
    if( method.equals( "open" ) ) {
      getDrawerLayout().openDrawer( Gravity.START );
    } else if( method.equals( "close" ) ) {
      getDrawerLayout().closeDrawer( Gravity.START );
    }
    return null;
  }

  private TabrisDrawerLayout getDrawerLayout() {
    // findViewById returns null when the activity has no view with this id.
    return activity.findViewById( R.id.tabris_drawer_layout );
  }

}
