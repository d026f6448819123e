package com.eclipsesource.tabris.android.internal.javascript;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

/**
 * loadAndExecute(path, prefix, postfix) runs the loaded file between prefix and postfix and
 * returns the result, or null when the file can not be loaded.
 */
public class LoadAndExecuteCallback implements JavaCallback {

  private final V8Facade v8;
  private final NativeBridge nativeBridge;

  public LoadAndExecuteCallback( V8Facade v8, NativeBridge nativeBridge ) {
    this.v8 = v8;
    this.nativeBridge = nativeBridge;
  }

  @Override
  public Object invoke( V8Object receiver, V8Array parameters ) {
    // Parameters by index: 0 is the path, 1 the prefix, 2 the postfix.
    String path = parameters.getString( 0 );
    Object source = nativeBridge.load( path );
    if( source == null ) {
      // JavaScript gets null and nothing is run when the loader finds no source.
      return null;
    }
    // The source is cast to String, as the bridge's ResourceLoader yields strings.
    return v8.executeScript( parameters.getString( 1 ), ( String )source, parameters.getString( 2 ), path, 0, null );
  }

}
