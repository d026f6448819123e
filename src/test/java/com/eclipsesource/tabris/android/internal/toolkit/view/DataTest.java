/*
 * Checks the TextEncoder and TextDecoder operators and the WebSocket operator against the mock
 * server. Results are read back from the lines the script logs to the console.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eclipsesource.tabris.android.AppTestCase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

public class DataTest extends AppTestCase {

  @Test
  public void encodesAndDecodesText() {
    start( UI + "var encoder = create('TextEncoder');\n"
           + "var decoder = create('TextDecoder');\n"
           + "encoder.on('result', function(event) {\n"
           + "  log('encoded', event.error || Array.from(new Uint8Array(event.data)));\n"
           + "  if (event.data) { decoder.call('decode', {data: event.data, encoding: 'utf-8'}); }\n"
           + "});\n"
           + "decoder.on('result', function(event) { log('decoded', event.error || event.string); });\n"
           + "encoder.call('encode', {text: 'h\u00e9', encoding: 'utf-8'});\n"
           + "encoder.call('encode', {text: 'h', encoding: 'nope'});\n"
           + "var bom = new Uint8Array([0xef, 0xbb, 0xbf, 0x41]).buffer;\n"
           + "decoder.call('decode', {data: bom, encoding: 'utf-8'});\n"
           + "decoder.call('decode', {data: bom, encoding: 'UTF-8'});" );

    assertEquals( "encoded [[104,195,169]]\ndecoded [\"h\u00e9\"]\nencoded [\"nope\"]\n"
                  + "decoded [\"A\"]\ndecoded [\"\ufeffA\"]\n", console() );
  }

  @Test
  public void exchangesTextAndBinaryMessages() throws Exception {
    // The server's callbacks run on its own threads while the test reads this list, hence a
    // concurrent list.
    List<String> closes = new CopyOnWriteArrayList<>();
    // Turns http into ws (and https into wss).
    String url = server.url( "/echo" ).toString().replace( "http", "ws" );
    // The server sends "welcome" on open, echoes text with "!", lowercases bytes, records each
    // close, and answers it with the same code and reason.
    files.put( "/echo", new MockResponse().setHeader( "Sec-WebSocket-Protocol", "chat" ).withWebSocketUpgrade( new WebSocketListener() {
      @Override
      public void onOpen( WebSocket webSocket, Response response ) {
        webSocket.send( "welcome" );
      }

      @Override
      public void onMessage( WebSocket webSocket, String text ) {
        webSocket.send( text + "!" );
      }

      @Override
      public void onMessage( WebSocket webSocket, ByteString bytes ) {
        webSocket.send( bytes.toAsciiLowercase() );
      }

      @Override
      public void onClosing( WebSocket webSocket, int code, String reason ) {
        closes.add( code + " " + reason );
        webSocket.close( code, reason );
      }
    } ) );
    start( UI + "var socket = create('WebSocket', {url: '" + url + "', protocol: ['chat'], binaryType: 'arraybuffer'});\n"
           + "socket.on('open', function(event) { log('open', event.protocol, socket.get('binaryType'));\n"
           + "  socket.call('send', {data: 'hi'}); socket.call('send', {data: new Uint8Array([65, 66]).buffer}); });\n"
           + "socket.on('message', function(event) { log('message', typeof event.data === 'string' ? event.data "
           + ": Array.from(new Uint8Array(event.data))); });\n"
           + "socket.on('close', function(event) { log('close', event.code, event.reason, event.wasClean); });" );

    // Four lines are expected: open plus three messages.
    await( () -> console().split( "\n" ).length == 4 );
    eval( "socket.call('close', {code: 1000, reason: 'done'});" );
    await( () -> console().contains( "close" ) );
    Thread.sleep( 200 );
    // The sleep and the idle let callbacks posted to the main looper, such as the close event, run
    // before the assertion.
    shadowOf( Looper.getMainLooper() ).idle();

    assertEquals( "open [\"chat\",\"arraybuffer\"]\nmessage [\"welcome\"]\nmessage [\"hi!\"]\nmessage [[97,98]]\n"
                  + "close [1000,\"done\",true]\n", console() );
    // A second socket closes itself on open; the server records code 1000 with an empty reason,
    // giving the second entry "1000 ".
    eval( "create('WebSocket', {url: '" + url + "'}).on('open', function() { this.dispose(); });" );
    await( () -> closes.size() == 2 );
    assertEquals( "[1000 done, 1000 ]", closes.toString() );
  }

  @Test
  public void reportsARefusedConnection() throws Exception {
    MockWebServer closed = new MockWebServer();
    // Starting and then stopping the server yields a port where nothing listens.
    closed.start();
    closed.shutdown();
    start( UI + "var socket = create('WebSocket', {url: 'ws://127.0.0.1:" + closed.getPort() + "/'});\n"
           + "socket.on('error', function(event) { log('error'); });\n"
           + "socket.on('close', function(event) { log('close', event.code, event.wasClean); });\n"
           + "socket.call('close', {});" );

    await( () -> console().contains( "close" ) );

    // A refused connection produces an error event and then close code 1006 with wasClean false.
    assertEquals( "error []\nclose [1006,false]\n", console() );
    assertEquals( 0, eval( "socket.get('bufferedAmount')" ) );
  }

}
