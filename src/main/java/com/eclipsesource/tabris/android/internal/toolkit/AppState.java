/*
 * Lifecycle stages that the toolkit passes to app state listeners along with an intent.
 */
package com.eclipsesource.tabris.android.internal.toolkit;

public enum AppState {
  START, RESUME, PAUSE, STOP, DESTROY
}
