/*
 * An image view built on the library PhotoView class, adding nothing beyond its constructor.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;

import com.github.chrisbanes.photoview.PhotoView;

public class TabrisImageView extends PhotoView {

  public TabrisImageView( Context context ) {
    super( context );
  }

}
