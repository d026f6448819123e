/*
 * Backs "tabris.NavigationView" objects with NavigationViews. Unlike most views here, each one is
 * given the TabrisContext as well as the activity. Properties go through a
 * NavigationViewPropertyHandler.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.property.NavigationViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationView;

public class NavigationViewOperator extends AbstractOperator<NavigationView> {

  private final Activity activity;
  private final TabrisContext tabrisContext;
  /**
   * Built once in the constructor and shared by every NavigationView this operator creates.
   */
  private final NavigationViewPropertyHandler propertyHandler;

  public NavigationViewOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    this.tabrisContext = tabrisContext;
    propertyHandler = new NavigationViewPropertyHandler( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.NavigationView";
  }

  @Override
  protected PropertyHandlerAdapter<NavigationView> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public NavigationView create( String id, Properties properties ) {
    // The id and initial properties are not used here; the superclass applies the properties
    // through the handler.
    return new NavigationView( activity, tabrisContext );
  }

}
