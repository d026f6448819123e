package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;

import com.eclipsesource.tabris.android.TabrisContext;

/**
 * A canvas is a Composite that its GraphicalContext draws on.
 */
public class CanvasOperator extends CompositeOperator {

  public CanvasOperator( Activity activity, TabrisContext tabrisContext ) {
    super( activity, tabrisContext );
  }

  @Override
  public String getType() {
    // Only the type name differs. Creation and properties come from CompositeOperator.
    return "tabris.Canvas";
  }

}
