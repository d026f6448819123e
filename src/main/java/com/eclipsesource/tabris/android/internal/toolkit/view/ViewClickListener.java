/*
 * Forwards each click to the clicked view's remote object as a "select" event, after checking that
 * the activity and the view are not null.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.view.View;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.ParamCheck;

public class ViewClickListener implements View.OnClickListener {

  protected final TabrisActivity activity;

  public ViewClickListener( final TabrisActivity activity ) {
    ParamCheck.notNull( activity, TabrisActivity.class );
    this.activity = activity;
  }

  @Override
  public void onClick( final View view ) {
    ParamCheck.notNull( view, View.class );
    activity.getRemoteObject( view ).notify( "select" );
  }
}
