/*
 * Base for Robolectric app tests. Before each test a MockWebServer starts and serves responses
 * from a map of paths, holding a package.json that names app.js and the tabris module read from
 * stubs/tabris on disk. start puts the script at /app.js and launches TabrisActivity with a
 * JavaScriptApp for the base URI. eval, object and remoteObject then reach into the running
 * activity, await pumps the main looper, and console joins the logged lines.
 */
package com.eclipsesource.tabris.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eclipsesource.tabris.android.internal.javascript.JavaScriptApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts TabrisActivity with an app served over HTTP: the tabris module stand-in, a package.json
 * naming app.js, the given script as app.js and any other files put into files.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class AppTestCase {

  /**
   * The Ui, and the functions create(type, properties) and log(event, values...) for app scripts.
   */
  protected static final String UI = "var ui = tabris.create('tabris.Ui');\n"
      + "function create(type, properties) { return tabris.create('tabris.' + type, properties); }\n"
      + "function log(event) { console.print('log', event + ' ' + JSON.stringify([].slice.call(arguments, 1))); }\n";

  /**
   * Each test instance gets its own server, which is shut down after the test.
   */
  protected final MockWebServer server = new MockWebServer();
  /**
   * The dispatcher reads this map at request time, so entries added after the server starts are
   * served too. Tests add them before start.
   */
  protected final Map<String, MockResponse> files = new HashMap<>();
  protected ActivityController<TabrisActivity> controller;
  protected TabrisActivity activity;

  @Before
  public void startServer() throws Exception {
    files.put( "/package.json", new MockResponse().setBody( "{\"main\": \"app.js\"}" ) );
    for( String file : new String[]{ "package.json", "tabris.js" } ) {
      // Read from disk relative to the working directory, and decoded as UTF-8.
      String content = new String( Files.readAllBytes( Paths.get( "stubs/tabris", file ) ), "UTF-8" );
      files.put( "/node_modules/tabris/" + file, new MockResponse().setBody( content ) );
    }
    server.setDispatcher( new Dispatcher() {
      @Override
      public MockResponse dispatch( RecordedRequest request ) {
        // Looks up the exact request path. A path missing from the map gets a 404.
        MockResponse response = files.get( request.getPath() );
        return response == null ? new MockResponse().setResponseCode( 404 ) : response;
      }
    } );
    // Started after the dispatcher is set, so the very first request already goes through it.
    server.start();
  }

  @After
  public void stopServer() throws Exception {
    server.shutdown();
  }

  protected TabrisActivity start( String script ) {
    // The base URI is the server root with its trailing slash.
    return start( server.url( "/" ).toString(), script );
  }

  protected TabrisActivity start( String baseUri, String script ) {
    // With a null script, /app.js keeps whatever response the map already holds.
    if( script != null ) {
      files.put( "/app.js", new MockResponse().setBody( script ) );
    }
    Intent intent = new Intent( RuntimeEnvironment.getApplication(), TabrisActivity.class )
        .putExtra( "javaScriptApp", new JavaScriptApp( baseUri ) );
    controller = Robolectric.buildActivity( TabrisActivity.class, intent );
    // setup runs create, start and resume, so the app begins loading before start returns.
    activity = controller.setup().get();
    return activity;
  }

  protected Object eval( String script ) {
    // Evaluates the script in the app's JavaScript bridge and returns its result. The test for the
    // app properties reads back a joined string this way.
    return activity.getJavaScriptBridge().evaluateScript( script, null );
  }

  protected <T> T object( String id, Class<T> type ) {
    return activity.getWidgetToolkit().getObjectRegistry().getObject( id, type );
  }

  protected RemoteObject remoteObject( String id ) {
    return activity.getWidgetToolkit().getObjectRegistry().getRemoteObject( id );
  }

  /**
   * Runs the main looper until the condition holds, giving background threads time.
   */
  protected static void await( BooleanSupplier condition ) throws InterruptedException {
    // Runs at most 100 rounds of 20 ms sleep plus 100 ms of looper time, about 2 s of wall time.
    // It then returns quietly even when the condition still fails, so the assertions that follow
    // report the failure.
    for( int i = 0; i < 100 && !condition.getAsBoolean(); i++ ) {
      Thread.sleep( 20 );
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
    }
  }

  protected static String console() {
    StringBuilder result = new StringBuilder();
    // Each message logged under the tag "console" becomes one line ending in a newline. With no
    // messages, the result is an empty string.
    for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( "console" ) ) {
      result.append( item.msg ).append( '\n' );
    }
    return result.toString();
  }

}
