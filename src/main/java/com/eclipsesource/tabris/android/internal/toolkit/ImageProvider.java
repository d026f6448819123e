/*
 * Loads images for views in the background and delivers each result on the UI thread. A missing
 * bitmap becomes a placeholder drawable. A loaded one is first resized to the requested dp size,
 * or given a density from its scale, before being wrapped in a drawable.
 */
package com.eclipsesource.tabris.android.internal.toolkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.eclipsesource.tabris.android.R;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.javascript.resource.ResourceLoader;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Loads the images of the app off the UI thread and answers on it. An image is [src, width,
 * height, scale]: width and height in dp, or a scale that divides the image's size.
 */
public class ImageProvider {

  private final TabrisActivity activity;
  private final ResourceLoader<Bitmap> resourceLoader;
  /**
   * A cached pool starts threads as needed, so several loads can run at the same time.
   */
  private final ExecutorService executor = Executors.newCachedThreadPool();

  public ImageProvider( TabrisActivity activity, IAbsoluteUriBuilder uriBuilder ) {
    this.activity = activity;
    // Fetched bytes are decoded with BitmapFactory.decodeStream.
    resourceLoader = new ResourceLoader<>( activity, uriBuilder, BitmapFactory::decodeStream );
  }

  public void setOkHttpClient( OkHttpClient okHttpClient ) {
    resourceLoader.setOkHttpClient( okHttpClient );
  }

  public void load( final List<Object> image, final ImageProviderListener listener ) {
    executor.execute( () -> {
      // The first entry of the image list is the source and must be a String. This load runs on a
      // pool thread.
      Bitmap bitmap = resourceLoader.load( ( String )image.get( 0 ) );
      // The listener is always called on the UI thread, whether the load succeeded or failed.
      activity.runOnUiThread( () -> {
        if( bitmap == null ) {
          listener.onImageFailed( activity.getDrawable( R.drawable.image_placeholder ) );
        } else {
          listener.onImageLoaded( new BitmapDrawable( activity.getResources(), resize( bitmap, image ) ) );
        }
      } );
    } );
  }

  private Bitmap resize( Bitmap bitmap, List<Object> image ) {
    // Missing trailing entries read as null, so an image list holding only a source is returned
    // unresized.
    Object width = image.size() > 1 ? image.get( 1 ) : null;
    Object height = image.size() > 2 ? image.get( 2 ) : null;
    Object scale = image.size() > 3 ? image.get( 3 ) : null;
    // Both width and height must be numbers, and then any scale is ignored. With density 3.0, a
    // width of 24 and a height of 16 give a 72 by 48 pixel bitmap.
    if( width instanceof Number && height instanceof Number ) {
      IAndroidWidgetToolkit toolkit = activity.getWidgetToolkit();
      return Bitmap.createScaledBitmap( bitmap,
                                        Math.round( toolkit.multiplyByDensityFactor( ( ( Number )width ).floatValue() ) ),
                                        Math.round( toolkit.multiplyByDensityFactor( ( ( Number )height ).floatValue() ) ),
                                        true );
    }
    if( scale instanceof Number ) {
      // DENSITY_DEFAULT is 160, so a scale of 2 gives a density of 320. At that density a 100
      // pixel bitmap is drawn at 50 dp.
      bitmap.setDensity( Math.round( DisplayMetrics.DENSITY_DEFAULT * ( ( Number )scale ).floatValue() ) );
    }
    return bitmap;
  }

  public interface ImageProviderListener {

    void onImageLoaded( Drawable drawable );

    void onImageFailed( Drawable drawable );
  }

}
