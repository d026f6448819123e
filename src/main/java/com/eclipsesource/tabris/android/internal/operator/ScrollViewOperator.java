/*
 * Backs "tabris.ScrollView" objects with vertical scroll views that know the TabrisContext. Common
 * view properties go through a ViewPropertyHandler. call supports scrolling to a vertical offset.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.ViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabrisVerticalScrollView;

public class ScrollViewOperator extends AbstractOperator<TabrisVerticalScrollView> {

  private final Activity activity;
  private final TabrisContext tabrisContext;
  private final ViewPropertyHandler<TabrisVerticalScrollView> propertyHandler;

  public ScrollViewOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    this.tabrisContext = tabrisContext;
    propertyHandler = new ViewPropertyHandler<>( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.ScrollView";
  }

  @Override
  protected PropertyHandlerAdapter<TabrisVerticalScrollView> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public TabrisVerticalScrollView create( String id, Properties properties ) {
    return new TabrisVerticalScrollView( activity, tabrisContext );
  }

  @Override
  public Object call( TabrisVerticalScrollView scrollView, String method, Properties properties ) {
    if( method.equals( "scrollToY" ) ) {
      float offset = ( ( Number )properties.get( "offset" ) ).floatValue();
      // The offset is in density-independent units and is converted to pixels, then rounded, e.g.
      // 10.5 at density factor 3 gives 31.5, which rounds to 32 px; x is always 0.
      scrollView.scrollTo( 0, Math.round( tabrisContext.getWidgetToolkit().multiplyByDensityFactor( offset ) ) );
    }
    // Methods other than "scrollToY" are ignored, and the result is always null.
    return null;
  }

}
