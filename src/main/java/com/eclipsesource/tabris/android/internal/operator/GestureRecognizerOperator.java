package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisContext;

/**
 * Registers the type only: creating a GestureRecognizer is not supported.
 */
public class GestureRecognizerOperator extends AbstractOperator<Object> {

  public GestureRecognizerOperator( TabrisContext tabrisContext ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.GestureRecognizer";
  }

}
