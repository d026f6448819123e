/*
 * Maps the tabris.TextInput type onto a TextInput view. Create builds the view from the activity.
 * The base set, using the view property handler, runs before the input's own properties. Reading
 * "text" comes live from the view, and the "accept" listener is a single editor action listener
 * that reports the current text.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.ViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextInput;

import java.util.List;

/**
 * Besides the view properties: text, keepFocus, enterKeyAction and font, a family of registered
 * typefaces and a size. The enter key sends "accept" with the text; with keepFocus the input
 * keeps the focus.
 */
public class TextInputOperator extends AbstractOperator<TextInput> {

  private final Activity activity;
  private final TabrisContext tabrisContext;
  private final ViewPropertyHandler<TextInput> propertyHandler;

  public TextInputOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    this.tabrisContext = tabrisContext;
    propertyHandler = new ViewPropertyHandler<>( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.TextInput";
  }

  @Override
  protected PropertyHandlerAdapter<TextInput> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public TextInput create( String id, Properties properties ) {
    return new TextInput( activity );
  }

  @Override
  public void set( TextInput textInput, Properties properties ) {
    super.set( textInput, properties );
    // Each property is applied only when present, so a partial update leaves the other values
    // untouched.
    if( properties.hasProperty( "text" ) ) {
      textInput.setText( properties.getString( "text" ) );
    }
    if( properties.hasProperty( "keepFocus" ) ) {
      textInput.setKeepFocus( properties.getBoolean( "keepFocus" ) );
    }
    if( properties.hasProperty( "enterKeyAction" ) ) {
      textInput.setEnterKeyAction( getEnterKeyAction( properties.getString( "enterKeyAction" ) ) );
    }
    // A null result means no font was sent, and then the typeface and size stay as they are.
    Properties font = properties.getProperties( "font" );
    if( font != null ) {
      setFont( textInput, font );
    }
  }

  private static int getEnterKeyAction( String enterKeyAction ) {
    // String.valueOf turns a null action into "null", which lands in default instead of throwing
    // in the switch. For example, "search" maps to IME_ACTION_SEARCH, and an unknown "return" maps
    // to IME_ACTION_UNSPECIFIED.
    switch( String.valueOf( enterKeyAction ) ) {
      case "done":
        return EditorInfo.IME_ACTION_DONE;
      case "next":
        return EditorInfo.IME_ACTION_NEXT;
      case "go":
        return EditorInfo.IME_ACTION_GO;
      case "search":
        return EditorInfo.IME_ACTION_SEARCH;
      case "send":
        return EditorInfo.IME_ACTION_SEND;
      default:
        return EditorInfo.IME_ACTION_UNSPECIFIED;
    }
  }

  private void setFont( TextInput textInput, Properties font ) {
    Typeface typeface = null;
    List<String> family = font.getList( "family", String.class );
    // The first registered family wins. With ["Custom", "Other"] and only "Other" registered,
    // "Custom" yields null and the loop stops at "Other". A null list skips the loop.
    for( int i = 0; family != null && i < family.size() && typeface == null; i++ ) {
      typeface = tabrisContext.getWidgetToolkit().getTypefaceRegistry().get( family.get( i ) );
    }
    // Any font without a registered family resets the typeface to the default, even if the input
    // had a custom one before.
    textInput.setTypeface( typeface == null ? Typeface.DEFAULT : typeface );
    // The size is applied in dip, so it scales with screen density. A missing or non-numeric size
    // keeps the previous text size.
    if( font.get( "size" ) instanceof Number ) {
      textInput.setTextSize( TypedValue.COMPLEX_UNIT_DIP, ( ( Number )font.get( "size" ) ).floatValue() );
    }
  }

  @Override
  public Object get( TextInput textInput, String property ) {
    // The text is read from the view and converted to a String, so edits by the user are included.
    // All other properties fall through to the base class.
    return property.equals( "text" ) ? textInput.getText().toString() : super.get( textInput, property );
  }

  @Override
  public void listen( TextInput textInput, String event, boolean listen ) {
    if( event.equals( "accept" ) ) {
      // Unlistening passes null, which removes the listener. The view holds a single listener, so
      // listening twice replaces it rather than adding a second one.
      textInput.setOnEditorActionListener( !listen ? null : ( view, actionId, keyEvent ) -> {
        // The enter key comes down and up; the keyboard's action button has no key event.
        if( keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN ) {
          RemoteObject remoteObject = tabrisContext.getObjectRegistry().getRemoteObjectForObject( textInput );
          remoteObject.notify( "accept", "text", textInput.getText().toString() );
        }
        // This is returned for both down and up events. True tells Android the action is handled,
        // so its default handling, such as moving on or closing the keyboard, does not run.
        return textInput.getKeepFocus();
      } );
    }
  }

}
