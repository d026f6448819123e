/*
 * Adapts composite handling to the app drawer: parent changes are ignored, and enabled sets the
 * drawer lock instead of view state.
 */
package com.eclipsesource.tabris.android.internal.property;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.R;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.view.Composite;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabrisDrawerLayout;

public class DrawerPropertyHandler extends CompositePropertyHandler<Composite> {

  public DrawerPropertyHandler(Activity activity, TabrisContext tabrisContext) {
    super(activity, tabrisContext);
  }

  @Override
  public void setParent(Composite view, Properties properties) {
    // no-op
  }

  /**
   * Does not call the inherited setEnabled, so the composite and its children keep their enabled
   * state. The drawer layout is found in the activity by its resource id.
   */
  @Override
  public void setEnabled(Composite composite, Properties properties) {
    TabrisDrawerLayout drawerLayout = getActivity().findViewById(R.id.tabris_drawer_layout);
    if (properties.getBoolean("enabled")) {
      drawerLayout.setAppDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    } else {
      drawerLayout.setAppDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }
}
