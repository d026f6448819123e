/*
 * Receives each app lifecycle stage together with the intent the toolkit passes along.
 */
package com.eclipsesource.tabris.android.internal.toolkit;

import android.content.Intent;

public interface IAppStateListener {

  void stateChanged( AppState state, Intent intent );

}
