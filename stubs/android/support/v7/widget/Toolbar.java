// Stand-in for the support library's Toolbar (not served here): the framework's Toolbar, with its
// menu items shown in a support ActionMenuView child at its end.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;

public class Toolbar extends android.widget.Toolbar {

  private final ActionMenuView menuView;

  public Toolbar( Context context ) {
    this( context, null );
  }

  public Toolbar( Context context, AttributeSet attrs ) {
    super( context, attrs );
    menuView = new ActionMenuView( context );
    LayoutParams layoutParams = new LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT );
    layoutParams.gravity = Gravity.END;
    addView( menuView, layoutParams );
  }

  @Override
  public Menu getMenu() {
    return menuView.getMenu();
  }

  @Override
  public void setOverflowIcon( Drawable icon ) {
    menuView.setOverflowIcon( icon );
  }

  @Override
  public Drawable getOverflowIcon() {
    return menuView.getOverflowIcon();
  }
}
