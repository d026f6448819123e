package com.eclipsesource.tabris.android.internal.operator;

import android.view.ViewGroup;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * The Ui is the activity's root layout, so that widgets can be parented to it.
 */
public class UiOperator extends AbstractOperator<ViewGroup> {

  private final TabrisActivity activity;

  public UiOperator( TabrisActivity activity ) {
    this.activity = activity;
  }

  @Override
  public String getType() {
    return "tabris.Ui";
  }

  @Override
  public ViewGroup create( String id, Properties properties ) {
    return activity.getRootLayout();
  }

}
