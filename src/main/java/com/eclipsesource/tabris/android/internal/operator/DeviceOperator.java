package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisContext;

/**
 * Registers the type only: creating a Device is not supported.
 */
public class DeviceOperator extends AbstractOperator<Object> {

  public DeviceOperator( Activity activity, TabrisContext tabrisContext ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.Device";
  }

}
