package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * Registers the type only: creating a ClientStore is not supported.
 */
public class ClientStoreOperator extends AbstractOperator<Object> {

  public ClientStoreOperator( TabrisActivity activity ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.ClientStore";
  }

}
