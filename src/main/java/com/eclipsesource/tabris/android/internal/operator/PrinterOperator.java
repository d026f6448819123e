package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * Registers the type only: creating a Printer is not supported.
 */
public class PrinterOperator extends AbstractOperator<Object> {

  public PrinterOperator( TabrisActivity activity ) {
  }

  @Override
  public String getType() {
    // Name this operator is registered under. It must match incoming messages.
    return "tabris.Printer";
  }

}
