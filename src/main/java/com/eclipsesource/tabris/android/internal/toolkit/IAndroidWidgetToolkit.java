/*
 * Gives operators access to the shared registries, the image provider, UI thread execution, app
 * state and key listeners, and conversion between dp and pixels.
 */
package com.eclipsesource.tabris.android.internal.toolkit;

import com.eclipsesource.tabris.android.ObjectRegistry;
import com.eclipsesource.tabris.android.OperatorRegistry;

public interface IAndroidWidgetToolkit {

  ObjectRegistry getObjectRegistry();

  OperatorRegistry getOperatorRegistry();

  ImageProvider getImageProvider();

  TypefaceRegistry getTypefaceRegistry();

  void executeInUiThread( Runnable runnable );

  void addAppStateListener( IAppStateListener listener );

  void addKeyEventListener( IKeyEventListener listener );

  float divideByDensityFactor( float value );

  float multiplyByDensityFactor( float value );

}
