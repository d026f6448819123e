package com.eclipsesource.tabris.android;

import android.view.View;

/**
 * An operator that can not create objects unless it overrides create. Set and get go to the
 * property handler, when the operator has one. Destroy takes a view from its parent.
 */
public abstract class AbstractOperator<T> implements Operator<T> {

  /**
   * Subclasses return their handler here; with null, set does nothing and get answers null for
   * every property.
   */
  protected PropertyHandlerAdapter<? super T> getPropertyHandler() {
    return null;
  }

  @Override
  public T create( String id, Properties properties ) {
    // Operators whose objects JavaScript may create must override this; the message names the type
    // given by getType.
    throw new UnsupportedOperationException( "Can not create an object of type " + getType() );
  }

  @Override
  public void set( T object, Properties properties ) {
    PropertyHandlerAdapter<? super T> propertyHandler = getPropertyHandler();
    if( propertyHandler != null ) {
      propertyHandler.set( object, properties );
    }
  }

  @Override
  public Object get( T object, String property ) {
    PropertyHandlerAdapter<? super T> propertyHandler = getPropertyHandler();
    return propertyHandler == null ? null : propertyHandler.get( object, property );
  }

  @Override
  public Object call( T object, String method, Properties properties ) {
    return null;
  }

  @Override
  public void listen( T object, String event, boolean listen ) {
  }

  @Override
  public void destroy( T object ) {
    // Only views are detached from their parent; any other object is left as it is.
    if( object instanceof View ) {
      ViewPropertyHandler.removeFromParent( ( View )object );
    }
  }

}
