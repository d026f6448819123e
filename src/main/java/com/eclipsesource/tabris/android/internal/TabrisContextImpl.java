/*
 * Implements TabrisContext by reading through the activity on every call, with nothing cached, so
 * each result comes from whatever toolkit the activity holds at that moment. Before onCreate has
 * built the toolkit, getWidgetToolkit returns null, and getObjectRegistry and getImageProvider
 * throw NullPointerException.
 */
package com.eclipsesource.tabris.android.internal;

import android.view.ViewGroup;

import com.eclipsesource.tabris.android.ObjectRegistry;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.IAndroidWidgetToolkit;
import com.eclipsesource.tabris.android.internal.toolkit.ImageProvider;

public class TabrisContextImpl implements TabrisContext {

  private final TabrisActivity activity;

  public TabrisContextImpl( TabrisActivity activity ) {
    this.activity = activity;
  }

  @Override
  public ObjectRegistry getObjectRegistry() {
    return activity.getWidgetToolkit().getObjectRegistry();
  }

  @Override
  public IAndroidWidgetToolkit getWidgetToolkit() {
    return activity.getWidgetToolkit();
  }

  @Override
  public ImageProvider getImageProvider() {
    return activity.getWidgetToolkit().getImageProvider();
  }

  @Override
  public ViewGroup getRootLayout() {
    return activity.getRootLayout();
  }

}
