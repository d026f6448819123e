/*
 * Carries the app's base URI inside an intent as a Parcelable. writeToParcel writes that single
 * string and CREATOR reads it back, so the two must keep the same fields in the same order.
 */
package com.eclipsesource.tabris.android.internal.javascript;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The JavaScript app to run: file:///android_asset/folder or an http(s) URL.
 */
public class JavaScriptApp implements Parcelable {

  public static final Creator<JavaScriptApp> CREATOR = new Creator<JavaScriptApp>() {

    @Override
    public JavaScriptApp createFromParcel( Parcel source ) {
      return new JavaScriptApp( source.readString() );
    }

    @Override
    public JavaScriptApp[] newArray( int size ) {
      return new JavaScriptApp[ size ];
    }
  };

  private final String baseUri;

  public JavaScriptApp( String baseUri ) {
    this.baseUri = baseUri;
  }

  public String getBaseUri() {
    return baseUri;
  }

  @Override
  public int describeContents() {
    // The contents hold no file descriptors, so this returns 0.
    return 0;
  }

  @Override
  public void writeToParcel( Parcel dest, int flags ) {
    dest.writeString( baseUri );
  }

}
