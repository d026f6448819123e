package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;

/**
 * Registers the type only: creating a WebViewCookieStore is not supported.
 */
public class WebViewCookieStoreOperator extends AbstractOperator<Object> {

  /**
   * The type name this operator answers for.
   */
  @Override
  public String getType() {
    return "tabris.WebViewCookieStore";
  }

}
