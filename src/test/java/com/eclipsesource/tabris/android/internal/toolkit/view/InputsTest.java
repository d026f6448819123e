/*
 * Checks input widgets through scripts and their Android views. The cases cover alert dialog
 * buttons, a text input's IME action, font and accept events, button selection, image loading with
 * a placeholder, and zoom events.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.eclipsesource.tabris.android.AppTestCase;
import com.eclipsesource.tabris.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class InputsTest extends AppTestCase {

  @Test
  public void closesTheDialogWithTheTappedButton() {
    start( UI + "var dialog = create('AlertDialog', {title: 'Title', message: 'Message',"
           + " buttons: {ok: 'Yes', neutral: 'Later', cancel: 'No'}});\n"
           + "dialog.on('close', function(event) { log('close', event.button); });" );

    // Opens the dialog once per button; positive, neutral and negative map to ok, neutral and
    // cancel. The main looper is idled so each close event runs before the next open.
    for( int button : new int[]{ DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE } ) {
      eval( "dialog.call('open');" );
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals( "Title", shadowOf( dialog ).getTitle().toString() );
      dialog.getButton( button ).performClick();
      shadowOf( Looper.getMainLooper() ).idle();
    }

    assertEquals( "close [\"ok\"]\nclose [\"neutral\"]\nclose [\"cancel\"]\n", console() );
    // Disposing an open dialog dismisses it.
    eval( "dialog.call('open'); dialog.dispose();" );
    assertFalse( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
  }

  @Test
  public void showsADialogWithoutButtons() {
    start( UI + "create('AlertDialog', {message: 'Message', buttons: {}}).call('open');" );

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue( dialog.isShowing() );
    // With an empty buttons object the positive button stays GONE.
    assertEquals( View.GONE, dialog.getButton( DialogInterface.BUTTON_POSITIVE ).getVisibility() );
  }

  @Test
  public void acceptsTheTextOfTheInputInItsFont() {
    files.put( "/a.ttf", new MockResponse().setBody( "font" ) );
    // The family list is ['b', 'a'] and only 'a' is registered, so the input is expected to use
    // the typeface of 'a'.
    start( UI + "tabris.create('tabris.App').call('registerFont', {alias: 'a', file: 'a.ttf'});\n"
           + "var input = create('TextInput', {parent: ui.cid, text: 'Hi', enterKeyAction: 'send', keepFocus: true,"
           + " font: {family: ['b', 'a'], size: 20}});\n"
           + "input.on('accept', function(event) { log('accept', event.text, input.get('text')); });" );
    // Ui, App and TextInput take $1, $2 and $3 in creation order.
    TextInput textInput = object( "$3", TextInput.class );

    EditorInfo editorInfo = new EditorInfo();
    textInput.onCreateInputConnection( editorInfo );
    assertEquals( EditorInfo.IME_ACTION_SEND, editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION );
    assertSame( activity.getWidgetToolkit().getTypefaceRegistry().get( "a" ), textInput.getTypeface() );
    assertEquals( 20, textInput.getTextSize(), 0 );
    // Three enter inputs are sent, but the final assertion expects exactly two accept events.
    textInput.onEditorAction( EditorInfo.IME_ACTION_SEND );
    textInput.onKeyDown( KeyEvent.KEYCODE_ENTER, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER ) );
    textInput.onKeyUp( KeyEvent.KEYCODE_ENTER, new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER ) );
    eval( "input.set({enterKeyAction: 'unknown'});" );
    // An unknown enterKeyAction leaves the IME action unspecified.
    assertEquals( EditorInfo.IME_ACTION_UNSPECIFIED, textInput.getImeOptions() & EditorInfo.IME_MASK_ACTION );

    assertEquals( "accept [\"Hi\",\"Hi\"]\naccept [\"Hi\",\"Hi\"]\n", console() );
  }

  @Test
  public void selectsTheClickedButton() {
    start( UI + "var button = create('Button', {parent: ui.cid, text: 'Push'});\n"
           + "button.on('select', function() { log('select', button.get('text')); });" );

    object( "$2", Button.class ).performClick();

    assertEquals( "select [\"Push\"]\n", console() );
  }

  @Test
  public void showsTheLoadedImageOrThePlaceholder() throws Exception {
    byte[] image = Files.readAllBytes( Paths.get( "src/main/res/drawable/ic_navigation_back.png" ) );
    // This image is served at images/a.png; images/missing.png has no entry.
    files.put( "/images/a.png", new MockResponse().setBody( new Buffer().write( image ) ) );
    // The numbers 10 and 20 follow the path in the image array; the loaded bitmap is expected to
    // be 10 wide.
    start( UI + "var loaded = create('ImageView', {parent: ui.cid, image: ['images/a.png', 10, 20]});\n"
           + "var missing = create('ImageView', {parent: ui.cid, image: ['images/missing.png']});" );
    TabrisImageView loaded = object( "$2", TabrisImageView.class );
    TabrisImageView missing = object( "$3", TabrisImageView.class );

    // Images load asynchronously, so await polls until both views have a drawable.
    await( () -> loaded.getDrawable() != null && missing.getDrawable() != null );

    assertEquals( 10, ( ( BitmapDrawable )loaded.getDrawable() ).getBitmap().getWidth() );
    // The failed load shows the image_placeholder resource.
    assertEquals( R.drawable.image_placeholder, shadowOf( missing.getDrawable() ).getCreatedFromResId() );
  }

  @Test
  public void zoomsTheImageAndReportsTheZoomToAListener() {
    start( UI + "var imageView = create('ImageView', {parent: ui.cid, zoomEnabled: true, zoomLevel: 2});\n"
           + "imageView.on('zoom', function(event) { log('zoom', event.zoomLevel, imageView.get('zoomLevel')); });" );
    TabrisImageView imageView = object( "$2", TabrisImageView.class );

    // Scaling to 3 logs the zoom level from the event and from the property; after off, scaling to
    // 1 logs nothing.
    imageView.setScale( 3 );
    eval( "imageView.off('zoom');" );
    imageView.setScale( 1 );

    assertEquals( "zoom [3,3]\n", console() );
  }

}
