/*
 * Base for drawing operations. It stores the name and the parameter characters that an operation
 * reports, and gives subclasses a check on how many values they receive.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view.gc;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.util.PrimitiveList;

public abstract class AbstractGcOperation implements IGcOperation {

  private final String name;
  private final char[] parameters;

  public AbstractGcOperation( TabrisActivity activity, String name, char[] parameters ) {
    this( name, parameters );
  }

  public AbstractGcOperation( String name, char[] parameters ) {
    this.name = name;
    this.parameters = parameters;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public char[] getParameters() {
    return parameters;
  }

  protected void assertPropertiesSize( PrimitiveList properties, int size ) {
    if( properties.size() != size ) {
      // For example, an operation named op that expects 2 values but gets 3 throws "op needs 2
      // properties but got 3".
      throw new IllegalArgumentException( name + " needs " + size + " properties but got " + properties.size() );
    }
  }

}
