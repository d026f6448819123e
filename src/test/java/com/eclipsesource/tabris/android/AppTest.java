/*
 * Robolectric tests of the app object that a script makes. They cover lifecycle events, back key
 * handling, app properties, font registration, URL launching, reload and close results, patch
 * installs and hiding the keyboard. Each test serves a script through start, drives the activity
 * or evaluates more script, and compares the lines that the script's log function wrote to the
 * console with the expected text. Tests that wait on background work use await until enough lines
 * have appeared.
 */
package com.eclipsesource.tabris.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.eclipsesource.tabris.android.internal.javascript.PatchManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class AppTest extends AppTestCase {

  /**
   * The shared script start: the Ui object, the helper functions and an App object in the variable
   * app.
   */
  private static final String APP = UI + "var app = create('App');\n";

  @Test
  public void sendsTheLifecycleEvents() {
    start( APP + "['foreground', 'resume', 'pause', 'background', 'terminate'].forEach(function(event) {\n"
           + "  app.on(event, function() { log(event); });\n"
           + "});" );

    // setup has already caused create, start and resume. pause, stop and destroy then give the
    // last three of the five events, in order.
    controller.pause().stop().destroy();

    // log writes the event followed by a JSON array of its other arguments, which is [] when there
    // are none.
    assertEquals( "foreground []\nresume []\npause []\nbackground []\nterminate []\n", console() );
  }

  @Test
  public void consumesTheBackKeyOnlyWhenTheListenerReturnsTrue() {
    start( APP + "var consume = true;\n"
           + "app.on('backNavigation', function() { log('back'); return consume; });" );

    // The listener returns true, so the key is consumed and the activity stays.
    pressBack();
    assertFalse( activity.isFinishing() );

    // Changes a variable inside the running script, so the next listener call returns false.
    eval( "consume = false;" );
    pressBack();
    // Without consumption, the back key falls through to the default handling, which finishes the
    // activity.
    assertTrue( activity.isFinishing() );
    assertEquals( "back []\nback []\n", console() );
  }

  private void pressBack() {
    activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
    activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
  }

  @Test
  public void readsTheAppProperties() {
    // The signature is put on the package info before start, so the app reads it when asked. The
    // expected last value is the fixed string that the app reports for these bytes.
    shadowOf( application().getPackageManager() ).getInternalMutablePackageInfo( application().getPackageName() )
        .signatures = new Signature[]{ new Signature( "0102" ) };
    start( APP );

    Object properties = eval( "['version', 'versionId', 'appId', 'tabrisJsVersion', 'resourceBaseUrl', 'signatures']"
                              + ".map(function(name) { return app.get(name); }).join();" );

    // resourceBaseUrl is the root URL of the mock server, the base URI that start used.
    assertEquals( "2.4.2,1,com.eclipsesource.tabris.android,2.4.2," + server.url( "/" )
                  + ",0ca623e2855f2c75c842ad302fe820e41b4d197d", properties );
  }

  @Test
  public void registersAFontFileUnderItsAlias() {
    files.put( "/fonts/a.ttf", new MockResponse().setBody( "font" ) );
    // HTTP does not send a URL fragment, so the request for fonts/a.ttf#x is answered with
    // /fonts/a.ttf.
    start( APP + "app.call('registerFont', {alias: 'a', file: 'fonts/a.ttf#x'});" );

    assertNotNull( activity.getWidgetToolkit().getTypefaceRegistry().get( "a" ) );
  }

  @Test
  public void launchesAUrlThatAnActivityResolvesAndFailsOtherwise() throws Exception {
    shadowOf( application().getPackageManager() ).addResolveInfoForIntent(
        new Intent( Intent.ACTION_VIEW, Uri.parse( "http://known" ) ), new ResolveInfo() );
    start( APP + "['http://known', 'http://unknown'].forEach(function(url) {\n"
           + "  app.call('launch', {url: url, onSuccess: function() { log('success', url); },"
           + " onError: function(error) { log(error, url); }});\n"
           + "});" );

    // The callbacks come back asynchronously, so the test waits for both lines before asserting.
    await( () -> console().split( "\n" ).length == 2 );

    assertEquals( "success [\"http://known\"]\nNo receiver found [\"http://unknown\"]\n", console() );
    // The launched intent carries the URL that resolved.
    assertEquals( "http://known", shadowOf( activity ).getNextStartedActivity().getDataString() );
  }

  private static Application application() {
    return RuntimeEnvironment.getApplication();
  }

  @Test
  public void reloadsWithResultThreeAndTheUrl() {
    start( APP + "app.call('reload');" );

    ShadowActivity shadowActivity = shadowOf( activity );
    assertTrue( activity.isFinishing() );
    // Reload finishes with result code 3 and gives the base URI in the url extra.
    assertEquals( 3, shadowActivity.getResultCode() );
    assertEquals( server.url( "/" ).toString(), shadowActivity.getResultIntent().getStringExtra( "url" ) );
  }

  @Test
  public void closesWithResultFour() {
    start( APP + "app.call('close');" );

    assertTrue( activity.isFinishing() );
    // Close finishes with result code 4 and no extra.
    assertEquals( 4, shadowOf( activity ).getResultCode() );
  }

  @Test
  public void installsAPatchOrReportsTheFailedDownload() throws Exception {
    // Builds in memory a zip whose only entry is a package.json naming patched.js.
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try( ZipOutputStream out = new ZipOutputStream( zip ) ) {
      out.putNextEntry( new ZipEntry( "package.json" ) );
      out.write( "{\"main\": \"patched.js\"}".getBytes( "UTF-8" ) );
    }
    files.put( "/patch.zip", new MockResponse().setBody( new Buffer().write( zip.toByteArray() ) ) );
    // An HTML page gives a successful download that is not a zip.
    files.put( "/page.html", new MockResponse().setBody( "<html></html>" ) );
    start( APP + "app.on('patchInstall', function(event) { log('patch', event); });\n"
           + "app.call('installPatch', {url: '" + server.url( "/patch.zip" ) + "'});" );
    // Waits for the first result before starting the other two installs.
    await( () -> console().contains( "patch" ) );
    eval( "app.call('installPatch', {url: '" + server.url( "/missing.zip" ) + "'});" );
    eval( "app.call('installPatch', {url: '" + server.url( "/page.html" ) + "'});" );
    await( () -> console().split( "\n" ).length == 3 );

    // A success carries the text of package.json. A 404 is reported with its status code, and a
    // response that is not a zip has its own message.
    assertEquals( "patch [{\"success\":\"{\\\"main\\\": \\\"patched.js\\\"}\"}]\n"
                  + "patch [{\"error\":\"Could not download patch from " + server.url( "/missing.zip" ) + ": 404\"}]\n"
                  + "patch [{\"error\":\"No patch zip at " + server.url( "/page.html" ) + "\"}]\n", console() );
    // After the successful install, the patch directory holds the unpacked package.json.
    assertTrue( new File( PatchManager.getPatchDir( activity ), "package.json" ).exists() );
  }

  @Test
  public void hidesTheKeyboard() {
    start( APP );
    InputMethodManager manager = ( InputMethodManager )activity.getSystemService( Context.INPUT_METHOD_SERVICE );
    // The keyboard is shown on the root layout first, so hiding it has a visible effect to check.
    manager.showSoftInput( activity.getRootLayout(), 0 );

    eval( "app.call('hideKeyboard');" );

    assertFalse( shadowOf( manager ).isSoftInputVisible() );
  }

}
