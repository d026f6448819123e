/*
 * Supplies only the "tabris.HttpRequest" type name; everything else is inherited from
 * AbstractOperator.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.IAbsoluteUriBuilder;

/**
 * Registers the type only: creating a HttpRequest is not supported.
 */
public class HttpRequestOperator extends AbstractOperator<Object> {

  /**
   * The constructor accepts the same arguments as the other operators but stores none of them.
   */
  public HttpRequestOperator( Activity activity, TabrisContext tabrisContext, IAbsoluteUriBuilder uriBuilder ) {
  }

  @Override
  public String getType() {
    return "tabris.HttpRequest";
  }

}
