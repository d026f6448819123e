/*
 * Backs "tabris.Action" objects with Action instances. One ActionPropertyHandler built from the
 * shared TabrisContext serves every Action this operator creates. create ignores the id and the
 * initial properties.
 */
package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.property.ActionPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.Action;

public class ActionOperator extends AbstractOperator<Action> {

  private final TabrisContext tabrisContext;
  private final ActionPropertyHandler<Action> propertyHandler;

  public ActionOperator( TabrisContext tabrisContext ) {
    this.tabrisContext = tabrisContext;
    propertyHandler = new ActionPropertyHandler<>( tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.Action";
  }

  @Override
  protected PropertyHandlerAdapter<Action> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public Action create( String id, Properties properties ) {
    return new Action( tabrisContext );
  }

  @Override
  public void destroy( Action action ) {
    // Detaching lets the Action drop its ties to the UI before the object is discarded.
    action.detach();
  }

}
