/*
 * Used when V8 values are converted into Java objects. A function value is wrapped in a JsFunction
 * bound to the activity, and any other type returns TypeAdapter.DEFAULT so that the default
 * conversion handles it.
 */
package com.eclipsesource.tabris.android.internal.javascript;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.TypeAdapter;

/**
 * JavaScript functions become JsFunctions.
 */
public class JsFunctionTypeAdapter implements TypeAdapter {

  private final TabrisActivity activity;

  public JsFunctionTypeAdapter( TabrisActivity activity ) {
    this.activity = activity;
  }

  @Override
  public Object adapt( int type, Object value ) {
    return type == V8Value.V8_FUNCTION ? new JsFunction( activity, ( V8Function )value ) : DEFAULT;
  }

}
