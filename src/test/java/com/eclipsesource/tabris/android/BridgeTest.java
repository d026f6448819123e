/*
 * Checks the path of operations from JavaScript through the bridge to a registered operator, and
 * of events and listener results back. RecordingOperator appends one line per callback to
 * operations and keeps the packed list of the last call. startApp boots an empty app and registers
 * the recorder under test.Recorder before each test. Because of that setup order, each test's
 * first created object is $1 of that type.
 */
package com.eclipsesource.tabris.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class BridgeTest extends AppTestCase {

  /**
   * Lines in call order, compared through toString, so the text format of each entry is part of
   * the assertions.
   */
  private final List<String> operations = new ArrayList<>();
  /**
   * Stays null until call runs; only the packed draw test reads it.
   */
  private List<Object> packedOperations;

  private class RecordingOperator extends AbstractOperator<Object> {

    @Override
    public String getType() {
      return "test.Recorder";
    }

    @Override
    public Object create( String id, Properties properties ) {
      operations.add( "create " + id + " " + properties.getAll() );
      return new Object();
    }

    @Override
    public void set( Object object, Properties properties ) {
      operations.add( "set " + properties.getAll() );
    }

    @Override
    public Object get( Object object, String property ) {
      operations.add( "get " + property );
      // Fixed value so the script's r array becomes [7, "result"], which join turns into
      // "7,result".
      return 7;
    }

    @Override
    public Object call( Object object, String method, Properties properties ) {
      operations.add( "call " + method );
      packedOperations = properties.getList( "packedOperations", Object.class );
      return "result";
    }

    @Override
    public void listen( Object object, String event, boolean listen ) {
      operations.add( "listen " + event + " " + listen );
    }

    @Override
    public void destroy( Object object ) {
      operations.add( "destroy" );
    }
  }

  @Before
  public void startApp() {
    // The registry belongs to the activity's widget toolkit, so registering is only possible once
    // start has created the activity.
    start( "" );
    activity.getWidgetToolkit().getOperatorRegistry().register( "test.Recorder", new RecordingOperator() );
  }

  @Test
  public void handsEachOperationToTheOperatorOfTheType() {
    Object result = eval( "var o = tabris.create('test.Recorder', {a: 1});\n"
                          + "o.set({b: 'x'});\n"
                          + "var r = [o.get('c'), o.call('m', {})];\n"
                          + "o.on('e', function() {});\n"
                          + "o.dispose();\n"
                          + "r.join();" );

    // The properties given to create are also passed through set, so {a=1} appears twice before
    // {b=x}. Disposing reaches destroy and removes $1 from the object registry.
    assertEquals( "[create $1 {a=1}, set {a=1}, set {b=x}, get c, call m, listen e true, destroy]", operations.toString() );
    assertEquals( "7,result", result );
    assertNull( activity.getWidgetToolkit().getObjectRegistry().getObject( "$1" ) );
  }

  @Test
  public void returnsTheListenersResultToTheNotifier() {
    eval( "tabris.create('test.Recorder').on('ask', function(event) { return event.x + 1; });" );

    // notify hands back what the listener returns: x is 41, so the result is 42.
    assertEquals( 42, remoteObject( "$1" ).notify( "ask", "x", 41 ) );
    assertTrue( remoteObject( "$1" ).isListeningToEvent( "ask" ) );
  }

  @Test
  public void showsAnErrorThrownByAListener() {
    eval( "tabris.create('test.Recorder').on('fail', function() { throw new Error('broken'); });" );

    // A throwing listener makes notify return null, and the error shows up in an alert dialog
    // whose message contains the thrown text.
    assertNull( remoteObject( "$1" ).notify( "fail" ) );

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue( dialog.isShowing() );
    assertTrue( String.valueOf( org.robolectric.Shadows.shadowOf( dialog ).getMessage() ).contains( "broken" ) );
  }

  @Test
  public void unpacksTheTypedArraysOfAPackedDraw() {
    eval( "tabris.create('test.Recorder').call('draw', {packedOperations: [new Int32Array([5, 0, 9]), "
          + "new Float64Array([1.5]), [true], ['s'], new Int32Array([3])]});" );

    // Five arrays go in, but six entries are expected: the last Int32Array's value 3 also appears
    // as a plain sixth entry.
    assertEquals( 6, packedOperations.size() );
    assertEquals( 5, ( ( int[] )packedOperations.get( 0 ) )[ 0 ] );
    assertEquals( 1.5, ( ( double[] )packedOperations.get( 1 ) )[ 0 ], 0 );
    // Only the first element is compared, because copyOf trims or pads the array to length 1.
    assertArrayEquals( new boolean[]{ true }, java.util.Arrays.copyOf( ( boolean[] )packedOperations.get( 2 ), 1 ) );
    assertEquals( "s", ( ( String[] )packedOperations.get( 3 ) )[ 0 ] );
    assertEquals( 3, ( ( int[] )packedOperations.get( 4 ) )[ 0 ] );
    assertEquals( 3, packedOperations.get( 5 ) );
  }

  @Test
  public void sendsNoEventsAfterShutDown() {
    eval( "tabris.create('test.Recorder').on('ask', function() { return 1; });" );

    activity.getJavaScriptBridge().shutDown();

    // Once shutDown has run, notify returns null even though the listener would return 1.
    assertNull( remoteObject( "$1" ).notify( "ask" ) );
  }

}
