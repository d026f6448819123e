package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * Registers the type only: creating a FileSystem is not supported.
 */
public class FileSystemOperator extends AbstractOperator<Object> {

  public FileSystemOperator( TabrisActivity activity ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.FileSystem";
  }

}
