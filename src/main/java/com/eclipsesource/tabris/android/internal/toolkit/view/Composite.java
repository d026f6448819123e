/*
 * A FrameLayout that adds nothing of its own; Page and GraphicalContext build on it.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.widget.FrameLayout;

public class Composite extends FrameLayout {

  public Composite( Context context ) {
    super( context );
  }

}
