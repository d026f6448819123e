package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisContext;

/**
 * Registers the type only: creating a Pbkdf2 is not supported.
 */
public class Pbkdf2Operator extends AbstractOperator<Object> {

  public Pbkdf2Operator( TabrisContext tabrisContext ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.Pbkdf2";
  }

}
