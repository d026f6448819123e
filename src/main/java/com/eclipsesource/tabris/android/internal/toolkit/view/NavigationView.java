/*
 * Stacks a toolbar of theme action-bar height above a StackLayout that fills the rest, and sends
 * page views added or removed through addView(View) and removeView to that stack. The stack calls
 * updateToolbar whenever its pages change, and setDrawerActionVisible calls it as well. That
 * method recomputes the title, the image and which navigation icon and click handler the toolbar
 * shows, from the page count and the drawer flag.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.eclipsesource.tabris.android.R;
import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.util.ThemeUtil;

/**
 * A toolbar over a stack of pages. The toolbar shows the top page's title and image, a back icon
 * when there is more than one page, else the drawer icon when the drawer action is visible.
 */
public class NavigationView extends LinearLayout {

  private final Activity activity;
  private final TabrisContext tabrisContext;
  private final TabrisToolbar toolbar;
  private final StackLayout stackLayout;
  private boolean drawerActionVisible;

  public NavigationView( Activity activity, TabrisContext tabrisContext ) {
    super( activity );
    this.activity = activity;
    this.tabrisContext = tabrisContext;
    setOrientation( VERTICAL );
    toolbar = new TabrisToolbar( activity, null );
    // Resolves the theme's actionBarSize attribute to a dimension resource and reads it in pixels.
    int toolbarHeight = getResources().getDimensionPixelSize( ThemeUtil.getAttrResId( activity, android.R.attr.actionBarSize ) );
    // super.addView skips the override below, which would put the toolbar into the stack.
    super.addView( toolbar, new LayoutParams( LayoutParams.MATCH_PARENT, toolbarHeight ) );
    stackLayout = new StackLayout( activity );
    // Height 0 with weight 1 gives the stack all the height left under the toolbar.
    super.addView( stackLayout, new LayoutParams( LayoutParams.MATCH_PARENT, 0, 1 ) );
  }

  public TabrisToolbar getToolbar() {
    return toolbar;
  }

  @Override
  public void addView( View child ) {
    // Children added by views from outside become pages of the stack, not siblings of the toolbar.
    stackLayout.addView( child );
  }

  @Override
  public void removeView( View view ) {
    stackLayout.removeView( view );
  }

  public void setDrawerActionVisible( boolean drawerActionVisible ) {
    this.drawerActionVisible = drawerActionVisible;
    updateToolbar( stackLayout.getTopPage() );
  }

  public void setPageTransitionAnimated( boolean animated ) {
    stackLayout.setAnimated( animated );
  }

  public void setToolbarVisible( boolean visible ) {
    toolbar.setVisibility( visible ? VISIBLE : GONE );
  }

  public void updateToolbar( Page page ) {
    // A null page, as when the stack is empty, clears the title and the image.
    toolbar.setTitle( page == null ? null : page.getTitle() );
    toolbar.setImage( page == null ? null : page.getImage() );
    // The count leaves out pages that are fading out. Once the second-to-last page starts to go,
    // the back icon already gives way to the drawer icon or to no icon.
    if( stackLayout.getPageCount() > 1 ) {
      toolbar.setNavigationIcon( R.drawable.ic_navigation_back );
      toolbar.setNavigationOnClickListener( view -> {
        // Looked up at click time. Without a registered remote object the click sends nothing.
        RemoteObject remoteObject = tabrisContext.getObjectRegistry().getRemoteObjectForObject( this );
        if( remoteObject != null ) {
          remoteObject.notify( "backNavigation" );
        }
      } );
    } else if( drawerActionVisible ) {
      toolbar.setNavigationIcon( R.drawable.ic_navigation_drawer );
      toolbar.setNavigationOnClickListener( view -> {
        // Finds the drawer layout by id in the activity on each click.
        TabrisDrawerLayout drawerLayout = activity.findViewById( R.id.tabris_drawer_layout );
        drawerLayout.openDrawer( Gravity.START );
      } );
    } else {
      toolbar.setNavigationIcon( null );
    }
  }

}
