/*
 * Logs the exception through the activity, then shows it in an alert dialog titled with the
 * javascript_error string, whose OK button only closes it. The text is the exception's getMessage,
 * so an exception without a message shows no message text.
 */
package com.eclipsesource.tabris.android.internal.javascript;

import android.app.AlertDialog;

import com.eclipsesource.tabris.android.R;
import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * Shows a JavaScript error to the user.
 */
public class JavaScriptErrorDialog {

  private final TabrisActivity activity;

  public JavaScriptErrorDialog( TabrisActivity activity ) {
    this.activity = activity;
  }

  public void show( Exception exception ) {
    activity.logError( "JavaScript error", exception );
    new AlertDialog.Builder( activity )
        .setTitle( R.string.javascript_error )
        .setMessage( exception.getMessage() )
        .setPositiveButton( android.R.string.ok, null )
        .show();
  }

}
