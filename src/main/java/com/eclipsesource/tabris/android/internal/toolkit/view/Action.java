/*
 * A toolbar menu item whose title, image, visibility, enabled state and placement are kept in
 * fields, so setters work before attaching and the state outlives detaching. attachTo creates the
 * item and copies all fields onto it through update. Each setter changes its field and calls
 * update, which does nothing while detached.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisContext;

/**
 * An item on a toolbar's menu; a tap sends "select".
 */
public class Action {

  public enum PlacementPriority {
    /**
     * Maps LOW, NORMAL and HIGH to the never, if-room and always show-as-action modes.
     */
    LOW( MenuItem.SHOW_AS_ACTION_NEVER ), NORMAL( MenuItem.SHOW_AS_ACTION_IF_ROOM ), HIGH( MenuItem.SHOW_AS_ACTION_ALWAYS );

    private final int showAsAction;

    PlacementPriority( int showAsAction ) {
      this.showAsAction = showAsAction;
    }
  }

  private final TabrisContext tabrisContext;
  /**
   * Generated once per action and reused at every attach, so detach can remove the item by this
   * id.
   */
  private final int itemId = View.generateViewId();
  private TabrisToolbar toolbar;
  private MenuItem menuItem;
  private String title;
  private Drawable image;
  private boolean visible = true;
  private boolean enabled = true;
  private PlacementPriority placementPriority = PlacementPriority.NORMAL;

  public Action( TabrisContext tabrisContext ) {
    this.tabrisContext = tabrisContext;
  }

  public void attachTo( TabrisToolbar toolbar ) {
    // Removes the item from any earlier toolbar first, so one action sits on at most one toolbar.
    detach();
    this.toolbar = toolbar;
    // Only the title is given here. The other fields reach the item through the update call below.
    menuItem = toolbar.getMenu().add( Menu.NONE, itemId, Menu.NONE, title );
    menuItem.setOnMenuItemClickListener( item -> {
      // The remote object is looked up at tap time. If none is registered for this action, the tap
      // is consumed and nothing is sent.
      RemoteObject remoteObject = tabrisContext.getObjectRegistry().getRemoteObjectForObject( this );
      if( remoteObject != null ) {
        remoteObject.notify( "select" );
      }
      // Returning true marks the click as handled.
      return true;
    } );
    update();
  }

  public void detach() {
    if( toolbar != null ) {
      toolbar.getMenu().removeItem( itemId );
      toolbar = null;
      menuItem = null;
    }
  }

  public void setTitle( String title ) {
    this.title = title;
    update();
  }

  public void setImage( Drawable image ) {
    this.image = image;
    update();
  }

  public void setVisible( boolean visible ) {
    this.visible = visible;
    update();
  }

  public void setEnabled( boolean enabled ) {
    this.enabled = enabled;
    update();
  }

  public void setPlacementPriority( PlacementPriority placementPriority ) {
    // null falls back to NORMAL, so update can always read showAsAction.
    this.placementPriority = placementPriority == null ? PlacementPriority.NORMAL : placementPriority;
    update();
  }

  private void update() {
    if( menuItem != null ) {
      menuItem.setTitle( title );
      menuItem.setIcon( image );
      menuItem.setVisible( visible );
      menuItem.setEnabled( enabled );
      menuItem.setShowAsAction( placementPriority.showAsAction );
      // Called after every change to the item while it is attached.
      toolbar.updateColorization();
    }
  }

}
