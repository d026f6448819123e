package com.eclipsesource.tabris.android.internal.toolkit.view.gc;

import com.eclipsesource.tabris.android.internal.toolkit.util.PrimitiveList;
import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;

/**
 * A drawing operation; its parameters say how its values are packed.
 */
public interface IGcOperation {

  String getName();

  char[] getParameters();

  /**
   * The properties are the values of one call, in the order the parameters give.
   */
  void execute( GraphicalContext gc, PrimitiveList properties );

}
