/*
 * Decodes the remaining bytes of a buffer in a named charset. The result is sent to the remote
 * counterpart on the UI thread as a "result" event, holding either "string" or "error".
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.Activity;

import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisContext;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class TextDecoder {

  private static final String UTF_BOM = "\uFEFF";

  private TabrisContext tabrisContext;

  public TextDecoder( TabrisContext tabrisContext ) {
    this.tabrisContext = tabrisContext;
  }

  public void decode( ByteBuffer buffer, String encoding ) {
    Map<String, Object> resultArgs = new HashMap<>();
    try {
      byte[] bytes = new byte[ buffer.remaining() ];
      // Looked up before the buffer is read, so an unknown or null charset name fails without
      // consuming the buffer.
      Charset charset = Charset.forName( encoding );
      buffer.get( bytes );
      String string = new String( bytes, charset );
      // Only lowercase names such as "utf-8" or "utf-16" match, so "UTF-8" keeps a leading byte
      // order mark.
      if( encoding.startsWith( "utf-" ) ) {
        string = stripUtfBom( string );
      }
      resultArgs.put( "string", string );
    } catch( Exception exception ) {
      resultArgs.put( "error", exception.getMessage() );
    }
    postResult( resultArgs );
  }

  private String stripUtfBom( String string ) {
    return string.startsWith( UTF_BOM ) ? string.substring( 1 ) : string;
  }

  private void postResult( Map<String, Object> resultArgs ) {
    Runnable task = () -> {
      // The lookup runs on the UI thread; if no remote object is registered by then, the result is
      // dropped.
      RemoteObject remoteObject = tabrisContext.getObjectRegistry().getRemoteObjectForObject( this );
      if( remoteObject != null ) {
        remoteObject.notify( "result", resultArgs );
      }
    };
    ( ( Activity ) tabrisContext.getRootLayout().getContext() ).runOnUiThread( task );
  }

}
