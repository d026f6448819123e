/*
 * Single-line edit text that defaults to plain text without suggestions; setEnterKeyAction always
 * adds the no-extract-UI IME flag. A custom enter key action is kept in a field, written into the
 * IME options, and forced into the EditorInfo when an input connection is created. It also holds
 * the keep-focus flag and focus-changing value exposed through FocusTarget.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.eclipsesource.tabris.android.internal.toolkit.util.MeasureUtil;

public class TextInput extends AppCompatEditText implements FocusTarget {

  public final static int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
  /* package */final static int DEFAULT_IME_OPTIONS = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

  private boolean keepFocus;
  private FocusChanging focusChanging;
  /**
   * IME_ACTION_UNSPECIFIED (0) means no custom action, so onCreateInputConnection leaves the
   * superclass's EditorInfo unchanged.
   */
  private int enterKeyAction;

  public TextInput( final Context context ) {
    this( context, null );
  }

  public TextInput( final Context context, final AttributeSet attrs ) {
    super( context, attrs );
    setSingleLine( true );
    setGravity( Gravity.TOP );
    setEnterKeyAction( EditorInfo.IME_ACTION_UNSPECIFIED );
    setInputType( DEFAULT_INPUT_TYPE );
  }

  @Override
  public void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
    super.onMeasure(
        MeasureUtil.unconstrainWidthMeasureSpec( this, widthMeasureSpec ),
        MeasureUtil.unconstrainHeightMeasureSpec( this, heightMeasureSpec )
    );
  }


  @Override
  public InputConnection onCreateInputConnection( EditorInfo outAttrs ) {
    InputConnection inputConnection = super.onCreateInputConnection( outAttrs );
    if( enterKeyAction != EditorInfo.IME_ACTION_UNSPECIFIED ) {
      // Keeps only the action bits of the IME options that the superclass filled in.
      int actionMask = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
      // The swap happens only when the two actions share a bit. Current DONE (6, binary 110) and
      // custom SEARCH (3, binary 011) share bit value 2, so DONE is replaced. Current GO (2) and
      // custom NEXT (5, binary 101) share none, so GO stays.
      if( ( enterKeyAction & actionMask ) != 0 ) {
        // remove the default action
        outAttrs.imeOptions ^= actionMask;
        // add custom action and 'no extract UI' flags
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | enterKeyAction;
      }
      // reset the NO_ENTER_ACTION flag, if necessary
      if( ( outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION ) != 0 ) {
        // TextView sets this flag to make the enter key insert a newline; clearing it lets the
        // keyboard show the action on the enter key.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
      }
    }
    return inputConnection;
  }

  @Override
  public boolean getKeepFocus() {
    return keepFocus;
  }

  @Override
  public void setKeepFocus( boolean keepFocus ) {
    this.keepFocus = keepFocus;
  }

  @Override
  public FocusChanging getFocusChanging() {
    return focusChanging;
  }

  @Override
  public void setFocusChanging( FocusChanging focusChanging ) {
    this.focusChanging = focusChanging;
  }

  public void setEnterKeyAction( final int enterKeyAction ) {
    this.enterKeyAction = enterKeyAction;
    // Also writes the action into the view's own IME options, always together with the
    // no-extract-UI flag.
    setImeOptions( enterKeyAction | EditorInfo.IME_FLAG_NO_EXTRACT_UI );
  }
}
