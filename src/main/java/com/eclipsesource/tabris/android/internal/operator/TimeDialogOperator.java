package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * Registers the type only: creating a TimeDialog is not supported.
 */
public class TimeDialogOperator extends AbstractOperator<Object> {

  /**
   * Keeps none of its arguments; it only has the constructor shape of the other operators.
   */
  public TimeDialogOperator( TabrisActivity activity ) {
  }

  /**
   * The type name this operator answers for.
   */
  @Override
  public String getType() {
    return "tabris.TimeDialog";
  }

}
