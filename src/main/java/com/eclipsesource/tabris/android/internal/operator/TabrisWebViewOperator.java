/*
 * Registers the tabris.WebView type with the operator machinery. The constructor accepts an
 * activity, a context and a URI builder but keeps none of them, and no create, set or call is
 * overridden.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.IAbsoluteUriBuilder;

/**
 * Registers the type only: creating a WebView is not supported.
 */
public class TabrisWebViewOperator extends AbstractOperator<Object> {

  public TabrisWebViewOperator( Activity activity, TabrisContext tabrisContext, IAbsoluteUriBuilder uriBuilder ) {
  }

  @Override
  public String getType() {
    return "tabris.WebView";
  }

}
