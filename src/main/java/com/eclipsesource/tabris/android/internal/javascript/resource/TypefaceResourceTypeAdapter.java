package com.eclipsesource.tabris.android.internal.javascript.resource;

import android.graphics.Typeface;

import com.eclipsesource.tabris.android.TabrisActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 * Reads a font file; it is copied to the cache dir, since a Typeface is made from a file.
 */
public class TypefaceResourceTypeAdapter implements ResourceTypeAdapter<Typeface> {

  private final TabrisActivity activity;

  public TypefaceResourceTypeAdapter( TabrisActivity activity ) {
    this.activity = activity;
  }

  @Override
  public Typeface adapt( InputStream inputStream ) throws IOException {
    // A new, uniquely named file for each load, so fonts loaded one after another never overwrite
    // each other.
    File file = File.createTempFile( "font", null, activity.getCacheDir() );
    try( BufferedSink sink = Okio.buffer( Okio.sink( file ) ) ) {
      // The sink has to be flushed and closed before the file is read below. The try block makes
      // sure of that.
      sink.writeAll( Okio.source( inputStream ) );
    }
    return Typeface.createFromFile( file );
  }

}
