package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The activity's top layout: the root layout, and the app's drawer when it has one.
 */
public class TabrisDrawerLayout extends DrawerLayout {

  public TabrisDrawerLayout( Context context, AttributeSet attrs ) {
    super( context, attrs );
  }

  /**
   * Sets the lock mode of every drawer in this layout at once.
   */
  public void setAppDrawerLockMode( int lockMode ) {
    setDrawerLockMode( lockMode );
  }

}
