/*
 * Maps the tabris.WebSocket type onto a WebSocket that opens its connection as soon as it is
 * created. Set changes only the binary type, chosen by name. Get exposes the binary type and the
 * buffered amount. Call sends text or binary data, or closes with a code and reason. Destroy
 * closes the socket normally.
 */
package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.OkHttpClientFactory;
import com.eclipsesource.tabris.android.internal.toolkit.view.WebSocket;
import com.eclipsesource.v8.utils.typedarrays.ArrayBuffer;

/**
 * A WebSocket connects on creation to "url" with the "protocol" list.
 */
public class WebSocketOperator extends AbstractOperator<WebSocket> {

  /**
   * The WebSocket close code for a normal closure. It is used when "close" sends no numeric code,
   * and on destroy.
   */
  private static final int CLOSE_CODE_NORMAL_TERMINATION = 1000;

  private final TabrisActivity activity;

  public WebSocketOperator( TabrisActivity activity ) {
    this.activity = activity;
  }

  @Override
  public String getType() {
    return "tabris.WebSocket";
  }

  @Override
  public WebSocket create( String id, Properties properties ) {
    // Every socket gets its own client from the factory, built for the activity.
    WebSocket webSocket = new WebSocket( activity, OkHttpClientFactory.create( activity ) );
    webSocket.connect( properties.getStringChecked( "url" ), properties.getList( "protocol", String.class ) );
    return webSocket;
  }

  @Override
  public void set( WebSocket webSocket, Properties properties ) {
    if( properties.hasProperty( "binaryType" ) ) {
      // The value is matched against each binary type's name. A name that matches none leaves the
      // current binary type unchanged.
      for( WebSocket.BinaryType binaryType : WebSocket.BinaryType.values() ) {
        if( binaryType.getName().equals( properties.getString( "binaryType" ) ) ) {
          webSocket.setBinaryType( binaryType );
        }
      }
    }
  }

  @Override
  public Object get( WebSocket webSocket, String property ) {
    switch( property ) {
      case "binaryType":
        return webSocket.getBinaryType().getName();
      case "bufferedAmount":
        return webSocket.getBufferedAmount();
      default:
        // Properties other than these two read as null.
        return null;
    }
  }

  @Override
  public Object call( WebSocket webSocket, String method, Properties properties ) {
    if( method.equals( "send" ) ) {
      Object data = properties.get( "data" );
      // An ArrayBuffer is sent as binary bytes. Anything else goes out as text through
      // String.valueOf, so a missing value is sent as "null".
      if( data instanceof ArrayBuffer ) {
        webSocket.send( ( ( ArrayBuffer )data ).getByteBuffer() );
      } else {
        webSocket.send( String.valueOf( data ) );
      }
    } else if( method.equals( "close" ) ) {
      Object code = properties.get( "code" );
      // A code that is missing or not a number falls back to 1000. A fractional number is
      // truncated by intValue, so 4000.9 becomes 4000.
      int closeCode = code instanceof Number ? ( ( Number )code ).intValue() : CLOSE_CODE_NORMAL_TERMINATION;
      webSocket.close( closeCode, properties.getString( "reason" ) );
    }
    return null;
  }

  @Override
  public void destroy( WebSocket webSocket ) {
    webSocket.close( CLOSE_CODE_NORMAL_TERMINATION, null );
  }

}
