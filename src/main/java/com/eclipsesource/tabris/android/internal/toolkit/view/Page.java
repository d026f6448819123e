package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A page of a NavigationView, with the title and image its toolbar shows.
 */
public class Page extends Composite {

  private String title;
  private Drawable image;

  public Page( Context context ) {
    super( context );
  }

  public String getTitle() {
    return title;
  }

  /**
   * Only stores the value. The toolbar shows it on the next updateToolbar, for example when the
   * pages change.
   */
  public void setTitle( String title ) {
    this.title = title;
  }

  public Drawable getImage() {
    return image;
  }

  public void setImage( Drawable image ) {
    this.image = image;
  }

}
