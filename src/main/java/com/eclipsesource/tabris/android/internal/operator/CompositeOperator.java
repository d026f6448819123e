/*
 * Backs "tabris.Composite" objects with Composite views on the activity. Their properties go
 * through a CompositePropertyHandler. CanvasOperator extends this class and changes only the type
 * name.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.property.CompositePropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.Composite;

public class CompositeOperator extends AbstractOperator<Composite> {

  private final Activity activity;
  /**
   * A single handler serves every Composite this operator creates, including those created for
   * canvases.
   */
  private final CompositePropertyHandler<Composite> propertyHandler;

  public CompositeOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    propertyHandler = new CompositePropertyHandler<>( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.Composite";
  }

  @Override
  protected PropertyHandlerAdapter<Composite> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public Composite create( String id, Properties properties ) {
    return new Composite( activity );
  }

}
