/*
 * Carries out the create, set, get, call, listen and destroy operations that come from JavaScript.
 * create finds the operator by the given type, registers the new object and its RemoteObject in
 * the activity's object registry, then applies the same properties through set. Every later
 * operation finds its operator through the type stored on the object's RemoteObject. Property
 * arguments arrive as maps and are wrapped in Properties.
 */
package com.eclipsesource.tabris.android.internal.javascript;

import com.eclipsesource.tabris.android.ObjectRegistry;
import com.eclipsesource.tabris.android.Operator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.javascript.resource.ResourceLoader;

import java.util.Map;

/**
 * The operations of the JavaScript side's native bridge, each handed to the operator of the
 * object's type.
 */
@SuppressWarnings( { "unchecked", "rawtypes" } )
public class NativeBridge {

  private final TabrisActivity activity;
  // Backs load, which LoadAndExecuteCallback calls to read script files.
  private final ResourceLoader<String> resourceLoader;

  public NativeBridge( TabrisActivity activity, Console console, ResourceLoader<String> resourceLoader ) {
    this.activity = activity;
    this.resourceLoader = resourceLoader;
  }

  public Object load( String path ) {
    return resourceLoader.load( path );
  }

  public void create( String id, String type, Object properties ) {
    Operator operator = activity.getWidgetToolkit().getOperatorRegistry().get( type );
    if( operator == null ) {
      throw new IllegalArgumentException( "No operator for type " + type );
    }
    Properties createProperties = toProperties( properties );
    // An operator that does not override create throws UnsupportedOperationException from
    // AbstractOperator, and then nothing is registered.
    Object object = operator.create( id, createProperties );
    // Registration comes before set, so the object and its RemoteObject can already be found while
    // its initial properties are applied.
    getObjectRegistry().register( id, object, type );
    operator.set( object, createProperties );
  }

  public void set( String id, Object properties ) {
    getOperator( id ).set( getObject( id ), toProperties( properties ) );
  }

  public Object get( String id, String property ) {
    return getOperator( id ).get( getObject( id ), property );
  }

  public Object call( String id, String method, Object properties ) {
    return getOperator( id ).call( getObject( id ), method, toProperties( properties ) );
  }

  public void listen( String id, String event, boolean listen ) {
    // The RemoteObject's event set is updated first, then the operator is told; an unknown id
    // throws here before either one changes.
    getRemoteObject( id ).setListening( event, listen );
    getOperator( id ).listen( getObject( id ), event, listen );
  }

  public void destroy( String id ) {
    // The operator destroys the object while it is still registered, and only then are the id and
    // its RemoteObject dropped.
    getOperator( id ).destroy( getObject( id ) );
    getObjectRegistry().remove( id );
  }

  private ObjectRegistry getObjectRegistry() {
    return activity.getWidgetToolkit().getObjectRegistry();
  }

  private RemoteObject getRemoteObject( String id ) {
    RemoteObject remoteObject = getObjectRegistry().getRemoteObject( id );
    if( remoteObject == null ) {
      throw new IllegalArgumentException( "No object with id " + id );
    }
    return remoteObject;
  }

  private Object getObject( String id ) {
    return getObjectRegistry().getObject( id );
  }

  private Operator getOperator( String id ) {
    // An unknown id throws IllegalArgumentException from getRemoteObject before any operator is
    // looked up.
    return activity.getWidgetToolkit().getOperatorRegistry().get( getRemoteObject( id ).getType() );
  }

  private static Properties toProperties( Object properties ) {
    // The cast is unchecked; a null argument gives a Properties over null, whose lookups throw
    // NullPointerException.
    return new Properties( ( Map<String, Object> )properties );
  }

}
