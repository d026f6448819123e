package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisContext;

/**
 * Registers the type only: creating a RefreshComposite is not supported.
 */
public class RefreshCompositeOperator extends AbstractOperator<Object> {

  public RefreshCompositeOperator( Activity activity, TabrisContext tabrisContext ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match the type in incoming messages exactly.
    return "tabris.RefreshComposite";
  }

}
