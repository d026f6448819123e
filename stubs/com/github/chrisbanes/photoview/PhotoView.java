// Stand-in for PhotoView (the library is not served here): an ImageView that a pinch zooms when it
// is zoomable; the scale is applied through the image matrix and every change is reported.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

  private static final float MINIMUM_SCALE = 1f;
  private static final float MAXIMUM_SCALE = 3f;

  private final ScaleGestureDetector scaleDetector;
  private boolean zoomable = true;
  private float scale = MINIMUM_SCALE;
  private OnScaleChangedListener onScaleChangedListener;

  public PhotoView( Context context ) {
    this( context, null );
  }

  public PhotoView( Context context, AttributeSet attrs ) {
    super( context, attrs );
    setScaleType( ScaleType.MATRIX );
    scaleDetector = new ScaleGestureDetector( context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale( ScaleGestureDetector detector ) {
        applyScale( scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY() );
        return true;
      }
    } );
  }

  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    // Only pinch is handled here; PhotoView also pans by drag and zooms on double tap.
    return zoomable ? scaleDetector.onTouchEvent( event ) : super.onTouchEvent( event );
  }

  public void setZoomable( boolean zoomable ) {
    this.zoomable = zoomable;
    if( !zoomable ) {
      setScale( MINIMUM_SCALE );
    }
  }

  public boolean isZoomable() {
    return zoomable;
  }

  public float getScale() {
    return scale;
  }

  public void setScale( float scale ) {
    // Out-of-range values are clamped to 1 to 3 here; PhotoView throws IllegalArgumentException
    // for a scale outside its minimum and maximum.
    applyScale( scale, getWidth() / 2f, getHeight() / 2f );
  }

  public void setOnScaleChangeListener( OnScaleChangedListener onScaleChangedListener ) {
    this.onScaleChangedListener = onScaleChangedListener;
  }

  private void applyScale( float newScale, float focusX, float focusY ) {
    float bounded = Math.max( MINIMUM_SCALE, Math.min( MAXIMUM_SCALE, newScale ) );
    float scaleFactor = bounded / scale;
    scale = bounded;
    Matrix matrix = new Matrix();
    matrix.setScale( scale, scale, focusX, focusY );
    setImageMatrix( matrix );
    if( onScaleChangedListener != null ) {
      onScaleChangedListener.onScaleChange( scaleFactor, focusX, focusY );
    }
  }
}
