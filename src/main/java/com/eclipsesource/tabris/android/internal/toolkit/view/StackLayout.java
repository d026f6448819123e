package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages on a stack: only the top page shows. With page animation on, a page fades in when it is
 * added and fades out before it is removed.
 */
public class StackLayout extends FrameLayout {

  private static final long TRANSITION_DURATION = 200;

  /**
   * Pages fading out: still children and still visible, but not counted and never chosen as the
   * top page.
   */
  private final List<View> removing = new ArrayList<>();
  private boolean animated = true;

  public StackLayout( Context context ) {
    super( context );
  }

  void setAnimated( boolean animated ) {
    this.animated = animated;
  }

  public Page getTopPage() {
    // Scans from the last child and skips non-page children and fading pages.
    for( int i = getChildCount() - 1; i >= 0; i-- ) {
      View child = getChildAt( i );
      if( child instanceof Page && !removing.contains( child ) ) {
        return ( Page )child;
      }
    }
    return null;
  }

  /**
   * Whether the page is the top page and not being removed.
   */
  public boolean isAliveTopPage( Page page ) {
    return page != null && page == getTopPage();
  }

  int getPageCount() {
    // Every fading view is still a child, so for example 3 children with 1 fading gives 2.
    return getChildCount() - removing.size();
  }

  @Override
  public void onViewAdded( View child ) {
    super.onViewAdded( child );
    if( animated ) {
      // Any added child fades in while animation is on, page or not.
      child.setAlpha( 0 );
      child.animate().alpha( 1 ).setDuration( TRANSITION_DURATION );
    }
    pagesChanged();
  }

  @Override
  public void removeView( final View view ) {
    // Only the top page fades; other views go at once. The toolbar updates right away because the
    // fading page no longer counts.
    if( animated && view == getTopPage() ) {
      removing.add( view );
      // The end action calls super.removeView to skip the fade in this method.
      view.animate().alpha( 0 ).setDuration( TRANSITION_DURATION ).withEndAction( () -> {
        removing.remove( view );
        super.removeView( view );
      } );
    } else {
      super.removeView( view );
    }
    pagesChanged();
  }

  /**
   * Removes the page with no transition and no toolbar update.
   */
  public void removeViewSilently( Page page ) {
    // Cancelling drops the pending end action, so the page is not removed a second time.
    page.animate().cancel();
    removing.remove( page );
    super.removeView( page );
  }

  private void pagesChanged() {
    Page topPage = getTopPage();
    for( int i = 0; i < getChildCount(); i++ ) {
      View child = getChildAt( i );
      // Fading pages stay visible so their fade-out shows over the new top page.
      child.setVisibility( child == topPage || removing.contains( child ) ? VISIBLE : GONE );
    }
    if( getParent() instanceof NavigationView ) {
      ( ( NavigationView )getParent() ).updateToolbar( topPage );
    }
  }

}
