/*
 * Extends the support Toolbar with an optional leading image and with colors for the title, action
 * text and action icons. Colors from the setters are kept in nullable fields. When a field is
 * null, the getters for title and action text fall back to values resolved from the
 * mainToolbarTheme style. Setting the tint or the action text color recolors existing children:
 * updateColorization walks the navigation icon, the overflow icon, each menu item icon and the
 * text views inside any ActionMenuView. The navigation icon setters retint at once, but menu icons
 * and texts are recolored only when updateColorization runs.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eclipsesource.tabris.android.R;
import com.eclipsesource.tabris.android.internal.toolkit.util.ThemeUtil;

public class TabrisToolbar extends Toolbar {

  /**
   * Created lazily by getToolbarImageView, so it stays null until the first non-null image is set.
   */
  private ImageView toolbarImageView;
  /**
   * Each of these three fields uses null to mean no override. For menuItemTextColor, null makes
   * updateMenuItemTextColor fall back to actionTintColor.
   */
  private Integer titleTextColor;
  private Integer menuItemTextColor;
  private Integer actionTintColor;

  public TabrisToolbar( Context context, @Nullable AttributeSet attrs ) {
    super( context, attrs );
  }

  public void setImage( Drawable drawable ) {
    // A null drawable does not create the image view, but once the view exists a null drawable
    // clears it.
    if( drawable != null || toolbarImageView != null ) {
      getToolbarImageView().setImageDrawable( drawable );
    }
  }

  /**
   * On the first call this adds the view as a toolbar child with a start margin of spacing_normal.
   * The cast relies on addView having given it Toolbar layout params, which are margin params.
   */
  ImageView getToolbarImageView() {
    if( toolbarImageView == null ) {
      toolbarImageView = new ImageView( getContext() );
      addView( toolbarImageView );
      ViewGroup.MarginLayoutParams layoutParams = ( ViewGroup.MarginLayoutParams ) toolbarImageView.getLayoutParams();
      layoutParams.setMarginStart( getResources().getDimensionPixelOffset( R.dimen.spacing_normal ) );
    }
    return toolbarImageView;
  }

  public void setTitleTextColorInteger( final Integer titleTextColor ) {
    // Keeps the color so getTitleTextColor returns it instead of the theme value; it is unboxed
    // for the superclass, so it must not be null.
    this.titleTextColor = titleTextColor;
    super.setTitleTextColor( titleTextColor );
  }

  /**
   * Returns the last color set, or else the colorForeground color of the mainToolbarTheme style.
   */
  public Integer getTitleTextColor() {
    final Integer titleTextColor;
    if( this.titleTextColor != null ) {
      titleTextColor = this.titleTextColor;
    } else {
      int titleColorResource = ThemeUtil.getResIdFromStyle( getContext(), R.attr.mainToolbarTheme, android.R.attr.colorForeground );
      titleTextColor = getContext().getResources().getColor( titleColorResource );
    }
    return titleTextColor;
  }

  /**
   * Stores the override and recolors the action texts; a null override leaves them colored by
   * actionTintColor if that is set, or untouched.
   */
  public void setActionTextColor( final Integer actionTextColor ) {
    this.menuItemTextColor = actionTextColor;
    updateMenuItemTextColor();
  }

  /**
   * Unlike updateMenuItemTextColor, this falls back to the theme's actionMenuTextColor, not to
   * actionTintColor.
   */
  public Integer getActionTextColor() {
    final Integer actionTextColor;
    if( this.menuItemTextColor != null ) {
      actionTextColor = this.menuItemTextColor;
    } else {
      int actionTextResource = ThemeUtil.getResIdFromStyle( getContext(), R.attr.mainToolbarTheme, android.R.attr.actionMenuTextColor );
      actionTextColor = getContext().getResources().getColor( actionTextResource );
    }
    return actionTextColor;
  }

  /**
   * Reapplies every icon tint and the text color; null clears the tint from the icons.
   */
  public void setActionTintColor( final Integer actionTintColor ) {
    this.actionTintColor = actionTintColor;
    updateColorization();
  }

  public Integer getActionTintColor() {
    return actionTintColor;
  }

  private void updateMenuItemIconTint() {
    int childrenCount = getMenu().size();
    for( int i = 0; i < childrenCount; i++ ) {
      MenuItem menuItem = getMenu().getItem( i );
      menuItem.setIcon( tintActionDrawable( menuItem.getIcon() ) );
    }
  }

  private void updateOverflowIconTint() {
    setOverflowIcon( tintActionDrawable( getOverflowIcon() ) );
  }

  private void updateNavigationIconTint() {
    // Calls the superclass setter, because the overrides below call back into this method and
    // would recurse without end.
    super.setNavigationIcon( tintActionDrawable( getNavigationIcon() ) );
  }

  /**
   * An icon that is not yet wrapped and has no tint to apply gets its tint list cleared and is
   * returned as is. Otherwise it is wrapped and the tint is set or cleared on the wrapper. Callers
   * store the result back, so a later call sees a wrapped icon and takes the second branch.
   */
  @Nullable
  private Drawable tintActionDrawable( @Nullable Drawable icon ) {
    if( icon == null ) {
      return null;
    }
    if( DrawableCompat.unwrap( icon ) == icon && actionTintColor == null ) {
      DrawableCompat.setTintList( icon, null );
      return icon;
    } else {
      icon = DrawableCompat.wrap( icon );
      if( actionTintColor != null ) {
        DrawableCompat.setTint( icon, actionTintColor );
      } else {
        DrawableCompat.setTintList( icon, null );
      }
      return icon;
    }
  }

  /**
   * Uses menuItemTextColor, or actionTintColor if that is null; with neither set, the text views
   * keep their current colors.
   */
  private void updateMenuItemTextColor() {
    final Integer menuItemTextColor;
    if( this.menuItemTextColor != null ) {
      menuItemTextColor = this.menuItemTextColor;
    } else {
      menuItemTextColor = actionTintColor;
    }
    if( menuItemTextColor != null ) {
      // Menu item text views are found two levels down, inside ActionMenuView children of the
      // toolbar.
      for( int i = 0; i < getChildCount(); i++ ) {
        View childView = getChildAt( i );
        if( childView instanceof ActionMenuView ) {
          ActionMenuView actionMenu = ( ActionMenuView ) childView;
          for( int j = 0; j < actionMenu.getChildCount(); j++ ) {
            View menuItemView = actionMenu.getChildAt( j );
            if( menuItemView instanceof TextView ) {
              TextView menuItemTextView = ( TextView ) menuItemView;

              // ColorStateList picks the first entry that matches, and the empty state set matches
              // anything, so it must stay last.
              int[][] states = new int[][]{
                  new int[]{ -android.R.attr.state_enabled }, // disabled
                  new int[]{}, // fallback
              };
              // Disabled items get 40% of the alpha: an opaque color with alpha 255 gives
              // round(102.0) = 102.
              int[] colors = new int[]{
                  ColorUtils.setAlphaComponent( menuItemTextColor, Math.round( 0.4f * Color.alpha( menuItemTextColor ) ) ),
                  menuItemTextColor
              };
              ColorStateList stateList = new ColorStateList( states, colors );

              menuItemTextView.setTextColor( stateList );
            }
          }
        }
      }
    }
  }

  void updateColorization() {
    updateNavigationIconTint();
    updateOverflowIconTint();
    updateMenuItemIconTint();
    updateMenuItemTextColor();
  }

  /**
   * Both navigation icon setters retint at once, so a new icon picks up actionTintColor.
   */
  @Override
  public void setNavigationIcon( @DrawableRes int resId ) {
    super.setNavigationIcon( resId );
    updateNavigationIconTint();
  }

  @Override
  public void setNavigationIcon( @Nullable Drawable icon ) {
    super.setNavigationIcon( icon );
    updateNavigationIconTint();
  }
}
