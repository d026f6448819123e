/*
 * Backs "tabris.Button" objects with Android Buttons. set and get first defer to the
 * ViewPropertyHandler through the superclass and add the text property on top. listen swaps the
 * click listener on and off.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.widget.Button;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.ViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.ViewClickListener;

/**
 * Besides the view properties: text. A click sends "select" while the button listens to it.
 */
public class ButtonOperator<T extends Button> extends AbstractOperator<T> {

  private final TabrisActivity activity;
  private final ViewPropertyHandler<T> propertyHandler;

  public ButtonOperator( TabrisActivity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    propertyHandler = new ViewPropertyHandler<>( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.Button";
  }

  @Override
  protected PropertyHandlerAdapter<T> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public T create( String id, Properties properties ) {
    return ( T )new Button( activity );
  }

  @Override
  public void set( T button, Properties properties ) {
    // The superclass applies the common view properties before the text; a call without "text"
    // leaves the current text unchanged.
    super.set( button, properties );
    if( properties.hasProperty( "text" ) ) {
      button.setText( properties.getString( "text" ) );
    }
  }

  @Override
  public Object get( T button, String property ) {
    // getText returns a CharSequence, so it is converted to a String; every other property is read
    // by the superclass.
    return property.equals( "text" ) ? button.getText().toString() : super.get( button, property );
  }

  @Override
  public void listen( T button, String event, boolean listen ) {
    if( event.equals( "select" ) ) {
      // Passing true installs a fresh ViewClickListener, and passing false clears it with null.
      // Events other than "select" are ignored.
      button.setOnClickListener( listen ? new ViewClickListener( activity ) : null );
    }
  }

}
