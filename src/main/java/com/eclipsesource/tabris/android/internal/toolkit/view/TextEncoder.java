/*
 * Encodes a string into bytes in a named charset, using utf-8 when the name is null. It posts
 * either an ArrayBuffer under "data" or an "error" message as a "result" event on the UI thread.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.Activity;

import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.v8.utils.typedarrays.ArrayBuffer;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class TextEncoder {

  private TabrisContext tabrisContext;

  public TextEncoder( TabrisContext tabrisContext ) {
    this.tabrisContext = tabrisContext;
  }

  public void encode( String string, String encoding ) {
    Map<String, Object> resultArgs = new HashMap<>();
    try {
      Charset charset;
      if( encoding == null ) {
        charset = Charset.forName( "utf-8" );
      } else {
        charset = Charset.forName( encoding );
      }
      // Characters the charset cannot represent are replaced with its replacement bytes, as
      // String.getBytes(Charset) does, rather than failing.
      byte[] bytes = string.getBytes( charset );
      resultArgs.put( "data", new ArrayBuffer( bytes ) );
    } catch( Exception exception ) {
      // An unknown charset name or a null string ends up here as an "error" entry.
      resultArgs.put( "error", exception.getMessage() );
    }
    postResult( resultArgs );
  }

  private void postResult( Map<String, Object> resultArgs ) {
    Runnable task = () -> {
      // Looked up when the task runs on the UI thread; the result is dropped if no remote object
      // is registered.
      RemoteObject remoteObject = tabrisContext.getObjectRegistry().getRemoteObjectForObject( this );
      if( remoteObject != null ) {
        remoteObject.notify( "result", resultArgs );
      }
    };
    ( ( Activity ) tabrisContext.getRootLayout().getContext() ).runOnUiThread( task );
  }
}
