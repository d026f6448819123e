package com.eclipsesource.tabris.android.internal.javascript;

import android.os.Handler;
import android.os.Looper;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.utils.V8ObjectUtils;

/**
 * A JavaScript function handed to Java.
 */
public class JsFunction {

  private final TabrisActivity activity;
  private final V8Function function;

  public JsFunction( TabrisActivity activity, V8Function function ) {
    this.activity = activity;
    this.function = function;
  }

  /**
   * Calls the function later on the UI thread, then releases it. Nothing is called once the
   * runtime is gone.
   */
  public void callAsyncAndRelease( final Object... arguments ) {
    // The call runs on the main thread, whichever thread this is called from.
    new Handler( Looper.getMainLooper() ).post( () -> {
      // A released function or a destroyed activity skips both the call and the release.
      if( !function.isReleased() && !activity.isDestroyed() ) {
        V8 runtime = function.getRuntime();
        V8Array parameters = new V8Array( runtime );
        try {
          for( Object argument : arguments ) {
            V8ObjectUtils.pushValue( runtime, parameters, argument );
          }
          function.call( null, parameters );
        } finally {
          parameters.release();
          function.release();
        }
      }
    } );
  }

}
