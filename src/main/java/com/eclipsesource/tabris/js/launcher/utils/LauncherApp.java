package com.eclipsesource.tabris.js.launcher.utils;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * The application; its HTTP client loads the scripts of apps started over http(s).
 */
public class LauncherApp extends Application {

  /**
   * Null until onCreate has run. One client is shared by all loads.
   */
  private static OkHttpClient okHttpClient;

  @Override
  public void onCreate() {
    super.onCreate();
    okHttpClient = new OkHttpClient();
  }

  public static OkHttpClient getOkHttpClient() {
    return okHttpClient;
  }

}
