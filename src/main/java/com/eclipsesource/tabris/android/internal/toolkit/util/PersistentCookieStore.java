/*
 * Keeps cookies in one process-wide in-memory store and mirrors each cookie that has a max age
 * into a private preferences file, one JSON string per cookie. Construction reloads every stored
 * entry whose time has not run out into the shared store, so every instance reads and writes the
 * same cookies. Reads go only to memory, while add, remove and removeAll also change the
 * preferences. Each entry saves an absolute expiry, so the remaining lifetime is worked out again
 * at each load.
 */
package com.eclipsesource.tabris.android.internal.toolkit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eclipsesource.tabris.android.TabrisActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A cookie store kept in the shared preferences, so that each new HTTP client sees the cookies of
 * the earlier ones. Cookies without a max age end with the process, shared by all its clients.
 */
public class PersistentCookieStore implements CookieStore {

  private static final String PREFERENCES_NAME = "tabris-cookies";

  /**
   * Static, so cookies added through one instance are seen by every other instance in the process.
   */
  private static final CookieStore store = new CookieManager().getCookieStore();
  private final SharedPreferences preferences;

  public PersistentCookieStore( TabrisActivity activity ) {
    preferences = activity.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE );
    // Every stored value is cast to String, and one malformed entry makes the whole constructor
    // throw.
    for( Object entry : preferences.getAll().values() ) {
      restore( ( String )entry );
    }
  }

  private void restore( String entry ) {
    try {
      JSONObject json = new JSONObject( entry );
      HttpCookie cookie = new HttpCookie( json.getString( "name" ), json.getString( "value" ) );
      // org.json drops a key that was put with a null value, so a missing domain or path comes
      // back as null here.
      cookie.setDomain( json.optString( "domain", null ) );
      cookie.setPath( json.optString( "path", null ) );
      cookie.setSecure( json.getBoolean( "secure" ) );
      cookie.setHttpOnly( json.getBoolean( "httpOnly" ) );
      // Turns the stored absolute expiry back into seconds left. For example, a cookie saved with
      // max age 3600 at time T has expires T+3,600,000; loaded 1,000,000 ms later it gets
      // (3,600,000 - 1,000,000) / 1000 = 2600.
      cookie.setMaxAge( ( json.getLong( "expires" ) - System.currentTimeMillis() ) / 1000 );
      // Expired entries are left out of memory but stay in the preferences.
      if( cookie.getMaxAge() > 0 ) {
        // The "uri" key is absent when the cookie was added with a null URI, because putting null
        // removes the key.
        store.add( json.has( "uri" ) ? URI.create( json.getString( "uri" ) ) : null, cookie );
      }
    } catch( JSONException exception ) {
      throw new IllegalStateException( "Invalid stored cookie " + entry, exception );
    }
  }

  @Override
  public void add( URI uri, HttpCookie cookie ) {
    store.add( uri, cookie );
    // A max age of -1, the HttpCookie default, marks a session cookie, which lives only in memory.
    // A max age of 0 is still written, but its expiry is the save time, so a later load never
    // restores it.
    if( cookie.getMaxAge() >= 0 ) {
      try {
        JSONObject json = new JSONObject()
            .put( "uri", uri )
            .put( "name", cookie.getName() )
            .put( "value", cookie.getValue() )
            .put( "domain", cookie.getDomain() )
            .put( "path", cookie.getPath() )
            .put( "secure", cookie.getSecure() )
            .put( "httpOnly", cookie.isHttpOnly() )
            .put( "expires", System.currentTimeMillis() + cookie.getMaxAge() * 1000 );
        // The key is the same for a cookie's domain, path and name, so a newer cookie overwrites
        // the older entry. apply writes in the background.
        preferences.edit().putString( getKey( cookie ), json.toString() ).apply();
      } catch( JSONException exception ) {
        throw new IllegalStateException( exception );
      }
    }
  }

  private static String getKey( HttpCookie cookie ) {
    // String concatenation turns a null part into "null". For example, a cookie with no domain,
    // path "/" and name sid gets the key "null|/|sid".
    return cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
  }

  @Override
  public List<HttpCookie> get( URI uri ) {
    return store.get( uri );
  }

  @Override
  public List<HttpCookie> getCookies() {
    return store.getCookies();
  }

  @Override
  public List<URI> getURIs() {
    return store.getURIs();
  }

  @Override
  public boolean remove( URI uri, HttpCookie cookie ) {
    // The stored entry is dropped whether or not the in-memory store held the cookie.
    preferences.edit().remove( getKey( cookie ) ).apply();
    return store.remove( uri, cookie );
  }

  @Override
  public boolean removeAll() {
    // Clears the whole cookie preferences file, not only the entries that this process wrote.
    preferences.edit().clear().apply();
    return store.removeAll();
  }

}
