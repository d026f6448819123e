/*
 * Backs "tabris.Page" objects with Page views on the activity. Create, set and get behave like the
 * Composite operator, but with a PagePropertyHandler in place of the composite one.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.property.PagePropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.Page;

public class PageOperator extends AbstractOperator<Page> {

  private final Activity activity;
  private final PagePropertyHandler propertyHandler;

  public PageOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    propertyHandler = new PagePropertyHandler( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.Page";
  }

  @Override
  protected PropertyHandlerAdapter<Page> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public Page create( String id, Properties properties ) {
    // The id and initial properties are ignored; a new Page is built on every call.
    return new Page( activity );
  }

}
