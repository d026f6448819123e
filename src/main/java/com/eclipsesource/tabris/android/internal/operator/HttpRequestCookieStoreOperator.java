package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * Registers the type only: creating a HttpRequestCookieStore is not supported.
 */
public class HttpRequestCookieStoreOperator extends AbstractOperator<Object> {

  public HttpRequestCookieStoreOperator( TabrisActivity activity ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match the type in incoming messages.
    return "tabris.HttpRequestCookieStore";
  }

}
