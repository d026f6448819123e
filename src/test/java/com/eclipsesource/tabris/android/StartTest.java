/*
 * Checks app start-up: booting the bundled example from assets, booting an inline script over
 * HTTP, and the error when no main script is found.
 */
package com.eclipsesource.tabris.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.Button;

import com.eclipsesource.tabris.android.internal.toolkit.view.Composite;

import org.junit.Test;

public class StartTest extends AppTestCase {

  @Test
  public void bootsTheExampleFromTheAssets() {
    // The console line and a Button in the object registry show that the example ran.
    start( "file:///android_asset/hello", null );

    assertEquals( "App version 2.4.2\n", console() );
    assertTrue( activity.getWidgetToolkit().getObjectRegistry().getObjectByClass( Button.class ) != null );
    eval( "app.call('registerFont', {alias: 'f', file: 'hello.js'});" );
    assertTrue( activity.getWidgetToolkit().getTypefaceRegistry().get( "f" ) != null );
  }

  @Test
  public void bootsOverHttpAndRunsTheAppWithTheStartedBridge() {
    start( "var ui = tabris.create('tabris.Ui');\n"
           + "var composite = tabris.create('tabris.Composite', {parent: ui.cid});\n"
           + "console.print('warn', composite.cid);" );

    // Ui is $1 and the composite is $2, which is attached to the activity's root layout.
    assertTrue( object( "$2", Composite.class ).getParent() == activity.getRootLayout() );
    assertEquals( "$2\n", console() );
  }

  @Test
  public void failsNamingTheMissingMainScript() {
    try {
      start( null );
      fail();
    } catch( IllegalStateException expected ) {
      // The message names the server's root URL as the place app.js was expected.
      assertEquals( "Could not load app.js from " + server.url( "/" ), expected.getMessage() );
    }
  }

}
