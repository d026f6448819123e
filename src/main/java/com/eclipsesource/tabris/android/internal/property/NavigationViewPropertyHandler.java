/*
 * Maps navigation properties onto a NavigationView and its toolbar, on top of the inherited view
 * handling. set runs the inherited setters first, then each navigation setter in a fixed order.
 * Colors cross in both directions through ColorUtil: as tuples in Properties and as packed ints on
 * the toolbar. get answers the toolbar and height keys itself and passes all other keys to the
 * superclass.
 */
package com.eclipsesource.tabris.android.internal.property;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.ViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.util.ColorUtil;
import com.eclipsesource.tabris.android.internal.toolkit.util.ThemeUtil;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationView;

import java.util.List;

public class NavigationViewPropertyHandler extends ViewPropertyHandler<NavigationView> {

  /**
   * The only pageAnimation value that turns page transitions off.
   */
  private static final String PAGE_ANIMATION_NONE = "none";

  public NavigationViewPropertyHandler(Activity activity, TabrisContext tabrisContext) {
    super(activity, tabrisContext);
  }

  @Override
  public void set(@NonNull final NavigationView navigationView, @NonNull Properties properties) {
    super.set(navigationView, properties);
    setDrawerActionVisible(navigationView, properties);
    setPageAnimation(navigationView, properties);
    setToolbarVisible(navigationView, properties);
    setToolbarBackgroundColor(navigationView, properties);
    setToolbarTitleColor(navigationView, properties);
    setToolbarActionColor(navigationView, properties);
    setToolbarActionTextColor(navigationView, properties);
  }

  private void setDrawerActionVisible(NavigationView navigationView, Properties properties) {
    Boolean isDrawerActionVisible = properties.getBoolean("drawerActionVisible");
    // A null value leaves the current drawer action visibility as it is.
    if (isDrawerActionVisible != null) {
      navigationView.setDrawerActionVisible(isDrawerActionVisible);
    }
  }

  private void setPageAnimation(NavigationView navigationView, Properties properties) {
    String pageAnimation = properties.getString("pageAnimation");
    if (pageAnimation != null) {
      // "none" gives false; any other string gives true.
      navigationView.setPageTransitionAnimated(!pageAnimation.equals(PAGE_ANIMATION_NONE));
    }
  }

  private void setToolbarVisible(NavigationView navigationView, Properties properties) {
    Boolean isVisible = properties.getBoolean("toolbarVisible");
    if (isVisible != null) {
      navigationView.setToolbarVisible(isVisible);
    }
  }

  private void setToolbarBackgroundColor(NavigationView navigationView, Properties properties) {
    List<Integer> toolbarColor = properties.getList("toolbarColor", Integer.class);
    // Skipped when null; otherwise the tuple is packed into one int and set as the toolbar
    // background.
    if (toolbarColor != null) {
      navigationView.getToolbar().setBackgroundColor(ColorUtil.colorTupleToInt(toolbarColor));
    }
  }

  private void setToolbarTitleColor(NavigationView navigationView, Properties properties) {
    List<Integer> titleTextColor = properties.getList("titleTextColor", Integer.class);
    if (titleTextColor != null) {
      navigationView.getToolbar().setTitleTextColorInteger(ColorUtil.colorTupleToInt(titleTextColor));
    }
  }

  private void setToolbarActionColor(NavigationView navigationView, Properties properties) {
    // Checks hasProperty rather than null, so a key present with a null value still reaches
    // colorTupleToInt, unlike the toolbar and title colors.
    if (properties.hasProperty("actionColor")) {
      List<Integer> color = properties.getList("actionColor", Integer.class);
      navigationView.getToolbar().setActionTintColor(ColorUtil.colorTupleToInt(color));
    }
  }

  private void setToolbarActionTextColor(NavigationView navigationView, Properties properties) {
    // Uses the same presence check as the action color.
    if (properties.hasProperty("actionTextColor")) {
      List<Integer> color = properties.getList("actionTextColor", Integer.class);
      navigationView.getToolbar().setActionTextColor(ColorUtil.colorTupleToInt(color));
    }
  }

  @Override
  public Object get(@NonNull NavigationView navigationView, @NonNull String property) {
    Object result;
    switch (property) {
      case "toolbarColor":
        result = getToolbarColor(navigationView);
        break;
      case "titleTextColor":
        result = getTitleTextColor(navigationView);
        break;
      case "actionColor":
        result = getActionColor(navigationView);
        break;
      case "actionTextColor":
        result = getActionTextColor(navigationView);
        break;
      case "topToolbarHeight":
        result = getTopToolbarHeight(navigationView);
        break;
      case "bottomToolbarHeight":
        // Reported as 0 whatever the view's state.
        result = 0;
        break;
      default:
        // Keys not listed above fall through to the inherited getter.
        result = super.get(navigationView, property);
    }
    return result;
  }

  private Object getToolbarColor(NavigationView navigationView) {
    Drawable background = navigationView.getToolbar().getBackground();
    // Only a ColorDrawable background can be read back as a tuple; any other background, or none,
    // yields null.
    return background instanceof ColorDrawable ? ColorUtil.intToColorTuple(((ColorDrawable)background).getColor()) : null;
  }

  private Object getTitleTextColor(NavigationView navigationView) {
    return integerToColorTuple(navigationView.getToolbar().getTitleTextColor());
  }

  private Object getActionColor(NavigationView navigationView) {
    return integerToColorTuple(navigationView.getToolbar().getActionTintColor());
  }

  private Object getActionTextColor(NavigationView navigationView) {
    return integerToColorTuple(navigationView.getToolbar().getActionTextColor());
  }

  private Object integerToColorTuple(Integer color) {
    // A null color from a toolbar getter yields null instead of a tuple.
    return color != null ? ColorUtil.intToColorTuple(color) : null;
  }

  private Object getTopToolbarHeight(NavigationView navigationView) {
    Number result = 0;
    // A toolbar that is invisible or gone reports 0.
    if (navigationView.getToolbar().getVisibility() == View.VISIBLE) {
      int actionBarResId = ThemeUtil.getAttrResId(getActivity(), android.R.attr.actionBarSize);
      // getDimension resolves the theme's action bar size in pixels, and the toolkit's density
      // factor scales it down: with a factor of 3, 168 pixels give 56.
      float height = getActivity().getResources().getDimension(actionBarResId);
      result = getTabrisContext().getWidgetToolkit().divideByDensityFactor(height);
    }
    return result;
  }
}
