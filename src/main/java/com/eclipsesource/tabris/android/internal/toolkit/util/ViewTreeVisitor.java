/*
 * Walks a view and its descendants depth first, parent before children and children in index
 * order, and hands each view of a chosen class to a visitor subclass.
 */
package com.eclipsesource.tabris.android.internal.toolkit.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visits a view and all its descendants.
 */
public class ViewTreeVisitor {

  public static void accept( View view, ViewTypeVisitor<?> visitor ) {
    visitor.visit( view );
    // The recursion goes on whatever the visitor's type, so matching views nested inside views of
    // other types are still found.
    if( view instanceof ViewGroup ) {
      ViewGroup viewGroup = ( ViewGroup )view;
      for( int i = 0; i < viewGroup.getChildCount(); i++ ) {
        accept( viewGroup.getChildAt( i ), visitor );
      }
    }
  }

  /**
   * Visits only the views of its type.
   */
  public static abstract class ViewTypeVisitor<T> {

    private final Class<T> type;

    public ViewTypeVisitor( Class<T> type ) {
      this.type = type;
    }

    /**
     * Package-private, so only accept drives it. Views of other classes are skipped without a
     * call.
     */
    void visit( View view ) {
      if( type.isInstance( view ) ) {
        doVisit( type.cast( view ) );
      }
    }

    public abstract void doVisit( T view );
  }

}
