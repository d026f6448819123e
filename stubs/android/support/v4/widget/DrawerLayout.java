// Stand-in for the support library's DrawerLayout (not served here): a FrameLayout whose child with
// START gravity is the drawer, shown when opened and hidden when closed or locked closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

  public static final int LOCK_MODE_UNLOCKED = 0;
  public static final int LOCK_MODE_LOCKED_CLOSED = 1;

  private int lockMode = LOCK_MODE_UNLOCKED;

  public DrawerLayout( Context context, AttributeSet attrs ) {
    super( context, attrs );
  }

  public void setDrawerLockMode( int lockMode ) {
    this.lockMode = lockMode;
    if( lockMode == LOCK_MODE_LOCKED_CLOSED ) {
      closeDrawer( Gravity.START );
    }
  }

  /**
   * Gravity is ignored here; the support library keeps a lock mode per edge.
   */
  public int getDrawerLockMode( int gravity ) {
    return lockMode;
  }

  public void openDrawer( int gravity ) {
    View drawer = findDrawer( gravity );
    // Locked closed blocks even this call here; the support library lets code still open the
    // drawer programmatically.
    if( drawer != null && lockMode != LOCK_MODE_LOCKED_CLOSED ) {
      drawer.setVisibility( VISIBLE );
    }
  }

  public void closeDrawer( int gravity ) {
    View drawer = findDrawer( gravity );
    if( drawer != null ) {
      drawer.setVisibility( GONE );
    }
  }

  public boolean isDrawerOpen( int gravity ) {
    View drawer = findDrawer( gravity );
    return drawer != null && drawer.getVisibility() == VISIBLE;
  }

  @Override
  public void onViewAdded( View child ) {
    super.onViewAdded( child );
    if( isDrawer( child, Gravity.START ) ) {
      child.setVisibility( GONE );
    }
  }

  private View findDrawer( int gravity ) {
    for( int i = 0; i < getChildCount(); i++ ) {
      if( isDrawer( getChildAt( i ), gravity ) ) {
        return getChildAt( i );
      }
    }
    return null;
  }

  private static boolean isDrawer( View child, int gravity ) {
    return ( ( LayoutParams )child.getLayoutParams() ).gravity == gravity;
  }
}
