package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * Registers the type only: creating a AppManager is not supported.
 */
public class AppManagerOperator extends AbstractOperator<Object> {

  public AppManagerOperator( TabrisActivity activity ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.AppManager";
  }

}
