package com.eclipsesource.tabris.android.internal.javascript;

import android.util.Log;

import com.eclipsesource.tabris.android.TabrisActivity;

/**
 * The JavaScript console: its print(level, message) writes to the log under the tag "console".
 */
public class Console {

  private static final String TAG = "console";

  public Console( TabrisActivity activity ) {
  }

  public void print( String level, String message ) {
    Log.println( getPriority( level ), TAG, message );
  }

  /**
   * Level names match exactly and case-sensitively.
   */
  private static int getPriority( String level ) {
    switch( level ) {
      case "debug":
        return Log.DEBUG;
      case "warn":
        return Log.WARN;
      case "error":
        return Log.ERROR;
      // Any other level, such as "log" or "info", prints at INFO.
      default:
        return Log.INFO;
    }
  }

}
