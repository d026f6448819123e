/*
 * Builds the Android side in onCreate: the root Composite inside the drawer layout, the widget
 * toolkit, the V8 bridge and the operators, all sharing one AbsoluteUriBuilder made from the app's
 * base URI. The boot loader then runs the tabris module's main script, starts the bridge, and runs
 * the app's main script, each found through the "main" entry of its package.json. The lifecycle
 * callbacks forward app states and key events to the widget toolkit, and onDestroy shuts the
 * bridge down. Other classes reach the toolkit, registry and bridge through the getters here.
 */
package com.eclipsesource.tabris.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.eclipsesource.tabris.android.internal.DebugSupport;
import com.eclipsesource.tabris.android.internal.OperatorLoader;
import com.eclipsesource.tabris.android.internal.javascript.Console;
import com.eclipsesource.tabris.android.internal.javascript.JavaScriptApp;
import com.eclipsesource.tabris.android.internal.javascript.V8JavaScriptBridge;
import com.eclipsesource.tabris.android.internal.toolkit.AbsoluteUriBuilder;
import com.eclipsesource.tabris.android.internal.toolkit.AndroidWidgetToolkit;
import com.eclipsesource.tabris.android.internal.toolkit.AppState;
import com.eclipsesource.tabris.android.internal.toolkit.IAndroidWidgetToolkit;
import com.eclipsesource.tabris.android.internal.toolkit.view.Composite;
import com.eclipsesource.tabris.js.launcher.utils.loader.AbstractBootLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the JavaScript app named by the intent's "javaScriptApp": the tabris module, the native
 * bridge handed to it, then the app's main script.
 */
public class TabrisActivity extends Activity {

  private static final String TAG = "TabrisActivity";

  private Intent intentOfCreate;
  private Composite rootLayout;
  private AndroidWidgetToolkit widgetToolkit;
  private DebugSupport debugSupport;
  private V8JavaScriptBridge javaScriptBridge;

  @Override
  @SuppressWarnings( "unchecked" )
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    // isDebugMode reads from this stored intent, while the lifecycle callbacks below pass
    // getIntent() instead.
    intentOfCreate = getIntent();
    setContentView( R.layout.tabris_activity );
    rootLayout = new Composite( this );
    ( ( ViewGroup )findViewById( R.id.tabris_drawer_layout ) ).addView( rootLayout, 0 );
    debugSupport = new DebugSupport( this );
    // Throws NullPointerException when the intent has no javaScriptApp extra.
    String baseUri = intentOfCreate.<JavaScriptApp>getParcelableExtra( "javaScriptApp" ).getBaseUri();
    AbsoluteUriBuilder uriBuilder = new AbsoluteUriBuilder( baseUri );
    widgetToolkit = new AndroidWidgetToolkit( this, uriBuilder );
    javaScriptBridge = new V8JavaScriptBridge( this, new Console( this ), uriBuilder );
    OperatorLoader operatorLoader = new OperatorLoader( this, uriBuilder );
    // Operators are loaded before any script runs, so the first create coming from JavaScript
    // finds its type.
    operatorLoader.loadInternalOperators();
    operatorLoader.loadExternalOperators();
    Map<String, String> headers = ( Map<String, String> )intentOfCreate.getSerializableExtra( "headers" );
    // Missing headers become an empty map, and the user agent falls back to the package name when
    // http.agent is unset.
    AbstractBootLoader bootLoader = AbstractBootLoader.create( getAssets(), baseUri,
        headers == null ? new HashMap<String, String>() : headers,
        System.getProperty( "http.agent", getPackageName() ) );
    runMainScript( bootLoader, "node_modules/tabris/" );
    javaScriptBridge.start();
    runMainScript( bootLoader, "" );
  }

  private void runMainScript( AbstractBootLoader bootLoader, String folder ) {
    String packageJson = bootLoader.loadFileChecked( folder + "package.json" );
    try {
      // The main entry is relative to the folder: folder "node_modules/tabris/" with main
      // "tabris.js" gives node_modules/tabris/tabris.js.
      String fileName = folder + new JSONObject( packageJson ).getString( "main" );
      javaScriptBridge.getRuntime().executeScript( bootLoader.loadFileChecked( fileName ), fileName, 0, null );
    } catch( JSONException exception ) {
      // A package.json that is not a JSON object, or that has no main entry, ends here.
      throw new IllegalStateException( "No main script in " + folder + "package.json of " + bootLoader.getBaseUri(), exception );
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    widgetToolkit.notifyAppStateChanged( AppState.START, getIntent() );
  }

  @Override
  protected void onResume() {
    super.onResume();
    widgetToolkit.notifyAppStateChanged( AppState.RESUME, getIntent() );
  }

  @Override
  protected void onPause() {
    // Pause, stop and destroy are forwarded before super, while start and resume are forwarded
    // after it.
    widgetToolkit.notifyAppStateChanged( AppState.PAUSE, getIntent() );
    super.onPause();
  }

  @Override
  protected void onStop() {
    widgetToolkit.notifyAppStateChanged( AppState.STOP, getIntent() );
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    widgetToolkit.notifyAppStateChanged( AppState.DESTROY, getIntent() );
    // The bridge shuts down only after the toolkit has been told of DESTROY.
    javaScriptBridge.shutDown();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ) {
    // The super handler runs only when the toolkit does not consume the event.
    return widgetToolkit.notifyKeyEvent( event ) || super.onKeyDown( keyCode, event );
  }

  public IAndroidWidgetToolkit getWidgetToolkit() {
    return widgetToolkit;
  }

  public Intent getIntentOfCreate() {
    return intentOfCreate;
  }

  public DebugSupport getDebugSupport() {
    return debugSupport;
  }

  public boolean isDebugMode() {
    // False when the debug extra is absent.
    return intentOfCreate.getBooleanExtra( "debug", false );
  }

  public void logDebug( String tag, String message ) {
    Log.d( tag, message );
  }

  public void logError( String message, Throwable throwable ) {
    Log.e( TAG, message, throwable );
  }

  public RemoteObject getRemoteObject( Object object ) {
    return widgetToolkit.getObjectRegistry().getRemoteObjectForObject( object );
  }

  public ViewGroup getRootLayout() {
    return rootLayout;
  }

  /**
   * Package-private; RemoteObject.notify reaches the bridge through it.
   */
  V8JavaScriptBridge getJavaScriptBridge() {
    return javaScriptBridge;
  }

}
