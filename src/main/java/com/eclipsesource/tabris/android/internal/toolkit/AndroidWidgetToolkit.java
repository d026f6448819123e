/*
 * Holds the per-activity services that the operators reach through the context: the object and
 * operator registries, the typeface registry, the image provider and the listener lists. The
 * activity feeds app state changes and key events into the two notify methods. Those methods fan
 * the events out to the listeners, and the activity also supplies UI thread execution and the
 * screen density.
 */
package com.eclipsesource.tabris.android.internal.toolkit;

import android.content.Intent;
import android.view.KeyEvent;

import com.eclipsesource.tabris.android.ObjectRegistry;
import com.eclipsesource.tabris.android.OperatorRegistry;
import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AndroidWidgetToolkit implements IAndroidWidgetToolkit {

  private final TabrisActivity activity;
  private final ObjectRegistry objectRegistry;
  /**
   * Each toolkit starts with empty registries of its own, so nothing registered is shared between
   * activities.
   */
  private final OperatorRegistry operatorRegistry = new OperatorRegistry();
  private final TypefaceRegistry typefaceRegistry = new TypefaceRegistry();
  private final ImageProvider imageProvider;
  private final List<IAppStateListener> appStateListeners = new ArrayList<>();
  private final List<IKeyEventListener> keyEventListeners = new ArrayList<>();

  public AndroidWidgetToolkit( TabrisActivity activity, IAbsoluteUriBuilder uriBuilder ) {
    this.activity = activity;
    objectRegistry = new ObjectRegistry( activity );
    imageProvider = new ImageProvider( activity, uriBuilder );
  }

  @Override
  public ObjectRegistry getObjectRegistry() {
    return objectRegistry;
  }

  @Override
  public OperatorRegistry getOperatorRegistry() {
    return operatorRegistry;
  }

  @Override
  public ImageProvider getImageProvider() {
    return imageProvider;
  }

  @Override
  public TypefaceRegistry getTypefaceRegistry() {
    return typefaceRegistry;
  }

  @Override
  public void executeInUiThread( Runnable runnable ) {
    activity.runOnUiThread( runnable );
  }

  @Override
  public void addAppStateListener( IAppStateListener listener ) {
    appStateListeners.add( listener );
  }

  @Override
  public void addKeyEventListener( IKeyEventListener listener ) {
    keyEventListeners.add( listener );
  }

  public void notifyAppStateChanged( AppState state, Intent intent ) {
    // Listeners run on a copy of the list, so a listener that registers another one during the
    // loop causes no ConcurrentModificationException. The new listener is first notified on the
    // next change.
    for( IAppStateListener listener : new ArrayList<>( appStateListeners ) ) {
      listener.stateChanged( state, intent );
    }
  }

  /**
   * Hands the key to the listeners, highest priority first, until one consumes it.
   */
  public boolean notifyKeyEvent( KeyEvent keyEvent ) {
    List<IKeyEventListener> listeners = new ArrayList<>( keyEventListeners );
    // The comparator uses the enum's declaration order, so VERY_HIGH sorts before NORMAL. The sort
    // is stable, so listeners with equal priority keep their registration order.
    listeners.sort( Comparator.comparing( IKeyEventListener::getKeyEventPriority ) );
    for( IKeyEventListener listener : listeners ) {
      if( listener.onKeyEvent( keyEvent ) ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public float divideByDensityFactor( float value ) {
    // This converts pixels to dp. With density 2.0, 48 px becomes 24 dp.
    return value / activity.getResources().getDisplayMetrics().density;
  }

  @Override
  public float multiplyByDensityFactor( float value ) {
    // This converts dp to pixels. With density 3.0, 16 dp becomes 48 px.
    return value * activity.getResources().getDisplayMetrics().density;
  }

}
