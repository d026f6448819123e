/*
 * Holds a canvas over a bitmap that is shown as the background of its Composite. Each init
 * replaces both the bitmap and the canvas, and getCanvas returns null until the first init.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws on a bitmap that its canvas view shows.
 */
public class GraphicalContext {

  private final Composite canvasView;
  private Canvas canvas;

  public GraphicalContext( Composite canvasView ) {
    this.canvasView = canvasView;
  }

  public void init( int width, int height ) {
    // Each size is raised to at least 1 because createBitmap rejects a width or height of zero.
    // For example, init(0, 50) makes a 1x50 bitmap.
    Bitmap bitmap = Bitmap.createBitmap( Math.max( 1, width ), Math.max( 1, height ), Bitmap.Config.ARGB_8888 );
    canvas = new Canvas( bitmap );
    canvasView.setBackground( new BitmapDrawable( canvasView.getResources(), bitmap ) );
  }

  public Canvas getCanvas() {
    return canvas;
  }

  public Composite getCanvasView() {
    return canvasView;
  }

}
