package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;

/**
 * Registers the type only: creating a Crypto is not supported.
 */
public class CryptoOperator extends AbstractOperator<Object> {

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.Crypto";
  }

}
