/*
 * Bridges an OkHttp web socket to a remote object. OkHttp callbacks arrive on its own threads and
 * are turned into "open", "message", "error" and "close" events posted to the UI thread; send and
 * close run as tasks on an executor. The socket field is set in onOpen and cleared on close or
 * failure. Each access to it, except in connect and getBufferedAmount, holds the activity's
 * monitor. Sends made while the field is null are skipped.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.text.TextUtils;

import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.ParamCheck;
import com.eclipsesource.v8.utils.typedarrays.ArrayBuffer;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocket extends WebSocketListener {

  /**
   * Standard close codes: 1000 for a normal close, 1006 for an abnormal one without a close frame,
   * and 1011 for an internal error.
   */
  private static final int CLOSE_CODE_NORMAL_TERMINATION = 1000;
  private static final int CLOSE_CODE_ABNORMAL_TERMINATION = 1006;
  private static final int CLOSE_CODE_INTERNAL_ERROR = 1011;

  private final TabrisActivity activity;
  private final OkHttpClient okHttpClient;
  /**
   * Runs send and close away from the caller's thread; the public constructor supplies a cached
   * thread pool.
   */
  private final ExecutorService executorService;

  /**
   * Non-null only between onOpen and a close or failure.
   */
  private okhttp3.WebSocket socket;
  /**
   * Defaults to BLOB; only stored and returned here, and onMessage does not read it.
   */
  private BinaryType binaryType;

  public enum BinaryType {
    BLOB( "blob" ), ARRAY_BUFFER( "arraybuffer" );

    private String name;

    BinaryType( String name ) {
      this.name = name;
    }

    public String getName() {
      return name;
    }
  }

  public WebSocket( TabrisActivity activity, OkHttpClient okHttpClient ) {
    this( activity, okHttpClient, Executors.newCachedThreadPool() );
  }

  WebSocket(
      TabrisActivity activity,
      OkHttpClient okHttpClient,
      ExecutorService executorService
  ) {
    this.activity = ParamCheck.notNull( activity, TabrisActivity.class );
    this.okHttpClient = ParamCheck.notNull( okHttpClient, OkHttpClient.class );
    this.executorService = executorService;
    this.binaryType = BinaryType.BLOB;
  }

  public void connect( String url, List<String> protocols ) {
    // Throws only when a socket is stored, which means after onOpen and before a close or failure.
    if( socket != null ) {
      throw new IllegalStateException( "The WebSocket is already connected" );
    }
    Request request = createRequest( url, protocols );
    openSocket( request );
  }

  /* package */ void openSocket( Request request ) {
    // The socket is not stored here; OkHttp hands it to onOpen, which stores it.
    okHttpClient.newWebSocket( request, this );
  }

  private Request createRequest( String url, List<String> protocols ) {
    Request.Builder builder = new Request.Builder();
    builder.url( url );
    if( protocols != null ) {
      // Protocols are joined into one header value, so ["chat", "json"] becomes "chat, json"; an
      // empty list gives an empty value.
      builder.addHeader( "Sec-WebSocket-Protocol", TextUtils.join( ", ", protocols ) );
    }
    return builder.build();
  }

  @Override
  public void onOpen( okhttp3.WebSocket socket, Response response ) {
    // Uses the same monitor as send and close, so a send task never sees a half-set field.
    synchronized( activity ) {
      this.socket = socket;
    }
    activity.getWidgetToolkit().executeInUiThread( () -> {
      HashMap<String, Object> arguments = new HashMap<>();
      // Headers the server did not send are reported as empty strings.
      arguments.put( "protocol", response.header( "Sec-WebSocket-Protocol", "" ) );
      arguments.put( "extensions", response.header( "Sec-WebSocket-Extensions", "" ) );
      RemoteObject remoteObject = getRemoteObject();
      if( remoteObject != null ) {
        remoteObject.notify( "open", arguments );
      }
    } );
  }

  @Override
  public void onFailure( okhttp3.WebSocket webSocket, Throwable throwable, Response response ) {
    activity.getWidgetToolkit().executeInUiThread( () -> {
      String message;
      // An EOFException gets a fixed message; other failures pass on the exception's own message.
      if( throwable instanceof EOFException ) {
        message = "Could not reach server";
      } else {
        message = throwable.getMessage();
      }
      RemoteObject remoteObject = getRemoteObject();
      if( remoteObject != null ) {
        remoteObject.notify( "error", "data", message );
      }
    } );
    synchronized( activity ) {
      // Reports code 1006 with wasClean false; this close is requested after the error event.
      notifyClose( CLOSE_CODE_ABNORMAL_TERMINATION, null, false );
      this.socket = null;
    }
  }

  @Override
  public void onMessage( okhttp3.WebSocket webSocket, String text ) {
    notifyMessage( text );
  }

  @Override
  public void onMessage( okhttp3.WebSocket webSocket, ByteString bytes ) {
    // Binary frames are copied into a new ArrayBuffer.
    notifyMessage( new ArrayBuffer( bytes.toByteArray() ) );
  }

  private void notifyMessage( final Object data ) {
    activity.getWidgetToolkit().executeInUiThread( () -> {
      RemoteObject remoteObject = getRemoteObject();
      if( remoteObject != null ) {
        remoteObject.notify( "message", "data", data );
      }
    } );
  }

  @Override
  public void onClosing( okhttp3.WebSocket webSocket, int code, String reason ) {
    // Answers the peer's close with 1000; onClosed then reports the peer's code and reason as a
    // clean close.
    webSocket.close( CLOSE_CODE_NORMAL_TERMINATION, null );
  }

  @Override
  public void onClosed( okhttp3.WebSocket webSocket, int code, String reason ) {
    synchronized( activity ) {
      this.socket = null;
    }
    // Reports the code and reason received here with wasClean true.
    activity.getWidgetToolkit().executeInUiThread( () -> notifyClose( code, reason, true ) );
  }

  public void send( ByteBuffer buffer ) {
    executorService.execute( () -> {
      synchronized( activity ) {
        if( socket != null ) {
          try {
            // The buffer's remaining bytes are read when the task runs, not when send is called.
            socket.send( ByteString.of( buffer ) );
          } catch( Exception exception ) {
            activity.logError( "Could not send message with binary data via WebSocket", exception );
            // A failed send closes the socket with code 1011 (internal error).
            close( CLOSE_CODE_INTERNAL_ERROR, null );
          }
        }
      }
    } );
  }

  public void send( String text ) {
    executorService.execute( () -> {
      synchronized( activity ) {
        if( socket != null ) {
          try {
            socket.send( text );
          } catch( Exception exception ) {
            activity.logError( "Could not send message with text data via WebSocket", exception );
            close( CLOSE_CODE_INTERNAL_ERROR, null );
          }
        }
      }
    } );
  }

  /**
   * Clears the socket right after a successful close call, so later sends are skipped while
   * onClosed still reports the close event. If the call throws, the error is logged, a 1006 close
   * that is not clean is reported, and the socket stays set.
   */
  public void close( int code, String reason ) {
    executorService.execute( () -> {
      synchronized( activity ) {
        if( socket != null ) {
          try {
            socket.close( code, reason );
            socket = null;
          } catch( Exception exception ) {
            activity.logError( "Could not close WebSocket", exception );
            notifyClose( CLOSE_CODE_ABNORMAL_TERMINATION, null, false );
          }
        }
      }
    } );
  }

  private void notifyClose( final int code, final String reason, final boolean wasClean ) {
    activity.getWidgetToolkit().executeInUiThread( () -> {
      HashMap<String, Object> properties = new HashMap<>();
      properties.put( "code", code );
      properties.put( "reason", reason );
      properties.put( "wasClean", wasClean );
      RemoteObject remoteObject = getRemoteObject();
      if( remoteObject != null ) {
        remoteObject.notify( "close", properties );
      }
    } );
  }

  /**
   * May return null when no remote object is registered; every caller checks for this.
   */
  private RemoteObject getRemoteObject() {
    return activity.getRemoteObject( this );
  }

  public void setBinaryType( BinaryType binaryType ) {
    this.binaryType = binaryType;
  }

  public BinaryType getBinaryType() {
    return binaryType;
  }

  /**
   * Read without the lock; returns 0 when no socket is stored.
   */
  public long getBufferedAmount() {
    return socket != null ? socket.queueSize() : 0;
  }

}
