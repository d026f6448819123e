/*
 * Debug mode is checked when monitorOkHttpTraffic is called, not on each request, so a builder
 * passed in while debug is off never logs. Each line is written after the response arrives, so a
 * request whose proceed call throws is not logged.
 */
package com.eclipsesource.tabris.android.internal;

import com.eclipsesource.tabris.android.TabrisActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * In debug mode, logs each HTTP request's method, URL and response code.
 */
public class DebugSupport {

  private final TabrisActivity activity;

  public DebugSupport( TabrisActivity activity ) {
    this.activity = activity;
  }

  public void monitorOkHttpTraffic( OkHttpClient.Builder builder ) {
    if( activity.isDebugMode() ) {
      builder.addInterceptor( chain -> {
        Request request = chain.request();
        Response response = chain.proceed( request );
        activity.logDebug( "http", request.method() + " " + request.url() + " " + response.code() );
        return response;
      } );
    }
  }

}
