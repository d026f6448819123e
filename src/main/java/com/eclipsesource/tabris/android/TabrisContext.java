/*
 * Gives operators and property handlers the object registry, widget toolkit, image provider and
 * root layout of the running activity.
 */
package com.eclipsesource.tabris.android;

import android.view.ViewGroup;

import com.eclipsesource.tabris.android.internal.toolkit.IAndroidWidgetToolkit;
import com.eclipsesource.tabris.android.internal.toolkit.ImageProvider;

public interface TabrisContext {

  ObjectRegistry getObjectRegistry();

  IAndroidWidgetToolkit getWidgetToolkit();

  ImageProvider getImageProvider();

  ViewGroup getRootLayout();

}
