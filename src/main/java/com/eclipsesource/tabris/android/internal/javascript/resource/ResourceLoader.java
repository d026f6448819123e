/*
 * Resolves a path to an absolute URI and reads it from the app's assets, a local file or over
 * HTTP, handing the opened stream to the ResourceTypeAdapter. adapt closes the stream once the
 * adapter returns. Any failure after the URI is built is logged at debug level and gives null.
 */
package com.eclipsesource.tabris.android.internal.javascript.resource;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.OkHttpClientFactory;
import com.eclipsesource.tabris.android.internal.toolkit.IAbsoluteUriBuilder;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a resource of the app, relative to its base URI, from the assets, a file or http(s).
 */
public class ResourceLoader<T> {

  private static final String ASSET_DIR = "/android_asset/";

  private final TabrisActivity activity;
  private final IAbsoluteUriBuilder uriBuilder;
  private final ResourceTypeAdapter<T> typeAdapter;
  private OkHttpClient okHttpClient;

  public ResourceLoader( TabrisActivity activity, IAbsoluteUriBuilder uriBuilder, ResourceTypeAdapter<T> typeAdapter ) {
    this.activity = activity;
    this.uriBuilder = uriBuilder;
    this.typeAdapter = typeAdapter;
  }

  /**
   * Returns null when the resource can not be loaded.
   */
  public T load( String path ) {
    String uri = uriBuilder.build( path );
    try {
      if( uri.startsWith( "file:" ) ) {
        String file = URI.create( uri ).getPath();
        return adapt( file.startsWith( ASSET_DIR ) ? activity.getAssets().open( file.substring( ASSET_DIR.length() ) )
                                                   : new FileInputStream( file ) );
      }
      try( Response response = getOkHttpClient().newCall( new Request.Builder().url( uri ).build() ).execute() ) {
        // The body is adapted inside the try, so it is read before the response is closed; a
        // status outside 200 to 299 gives null.
        return response.isSuccessful() ? adapt( response.body().byteStream() ) : null;
      }
    } catch( Exception exception ) {
      activity.logDebug( "ResourceLoader", "Could not load " + uri + ": " + exception );
      return null;
    }
  }

  private T adapt( InputStream inputStream ) throws Exception {
    try( InputStream stream = inputStream ) {
      return typeAdapter.adapt( stream );
    }
  }

  public synchronized void setOkHttpClient( OkHttpClient okHttpClient ) {
    this.okHttpClient = okHttpClient;
  }

  /**
   * Synchronized together with setOkHttpClient, so concurrent loads create at most one client, and
   * a client set before the first load is used instead of the factory's.
   */
  private synchronized OkHttpClient getOkHttpClient() {
    if( okHttpClient == null ) {
      okHttpClient = OkHttpClientFactory.create( activity );
    }
    return okHttpClient;
  }

}
