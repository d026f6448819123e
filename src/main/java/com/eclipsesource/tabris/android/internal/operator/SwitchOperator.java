package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisContext;

/**
 * Registers the type only: creating a Switch is not supported.
 */
public class SwitchOperator extends AbstractOperator<Object> {

  /**
   * Keeps none of its arguments; it only has the constructor shape of the other operators.
   */
  public SwitchOperator( Activity activity, TabrisContext tabrisContext ) {
  }

  /**
   * The type name this operator answers for.
   */
  @Override
  public String getType() {
    return "tabris.Switch";
  }

}
