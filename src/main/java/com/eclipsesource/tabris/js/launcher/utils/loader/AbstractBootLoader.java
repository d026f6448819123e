package com.eclipsesource.tabris.js.launcher.utils.loader;

import android.content.res.AssetManager;

import com.eclipsesource.tabris.js.launcher.utils.LoadRequest;

import java.util.Map;

/**
 * Loads the files of a JavaScript app, by name relative to its base URI.
 */
public abstract class AbstractBootLoader {

  private static final String ASSET_PREFIX = "file:///android_asset/";

  /**
   * Returns the file's text, or null when it can not be loaded.
   */
  protected abstract String loadFile( String fileName );

  public abstract String getBaseUri();

  /**
   * Loads from the assets for file:///android_asset/ URIs, else over http(s).
   */
  public static AbstractBootLoader create( AssetManager assetManager, String baseUri, Map<String, String> headers,
                                           String userAgent ) {
    if( baseUri.startsWith( ASSET_PREFIX ) ) {
      return new AssetBootLoader( assetManager, baseUri.substring( ASSET_PREFIX.length() ) );
    }
    // Every other URI, including other file URIs, is loaded over HTTP.
    return new HttpBootLoader( new LoadRequest( baseUri, headers ), userAgent );
  }

  /**
   * Turns a null from loadFile into an exception that names the file and the base URI.
   */
  public String loadFileChecked( String fileName ) {
    String content = loadFile( fileName );
    if( content == null ) {
      throw new IllegalStateException( "Could not load " + fileName + " from " + getBaseUri() );
    }
    return content;
  }

}
