/*
 * Lets a view hold a keep-focus flag and the focus change it is going through.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

public interface FocusTarget {

  boolean getKeepFocus();

  void setKeepFocus( boolean keepFocus );

  FocusChanging getFocusChanging();

  void setFocusChanging( FocusChanging focusChanging );

}
