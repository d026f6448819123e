/*
 * Backs "tabris.ImageView" objects with TabrisImageViews. set layers the image and zoom properties
 * on top of the common view properties. Images arrive asynchronously from the context's
 * ImageProvider. get exposes the current zoom level, and listen switches a ZoomListener on and
 * off.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.ViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.ImageProvider;
import com.eclipsesource.tabris.android.internal.toolkit.view.TabrisImageView;

import java.util.List;

/**
 * Besides the view properties: image, zoomEnabled and zoomLevel. A scale change sends "zoom"
 * while the view listens to it.
 */
public class ImageViewOperator extends AbstractOperator<TabrisImageView> {

  private final Activity activity;
  private final TabrisContext tabrisContext;
  private final ViewPropertyHandler<TabrisImageView> propertyHandler;

  public ImageViewOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    this.tabrisContext = tabrisContext;
    propertyHandler = new ViewPropertyHandler<>( activity, tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.ImageView";
  }

  @Override
  protected PropertyHandlerAdapter<TabrisImageView> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public TabrisImageView create( String id, Properties properties ) {
    return new TabrisImageView( activity );
  }

  @Override
  public void set( TabrisImageView imageView, Properties properties ) {
    // Common view properties are applied first, then image, zoomEnabled and zoomLevel, in that
    // order within one call.
    super.set( imageView, properties );
    if( properties.hasProperty( "image" ) ) {
      setImage( imageView, properties.getList( "image", Object.class ) );
    }
    if( properties.hasProperty( "zoomEnabled" ) ) {
      imageView.setZoomable( properties.getBoolean( "zoomEnabled" ) );
    }
    if( properties.hasProperty( "zoomLevel" ) ) {
      // zoomLevel may be any Number and is applied as a float scale.
      imageView.setScale( ( ( Number )properties.get( "zoomLevel" ) ).floatValue() );
    }
  }

  private void setImage( final TabrisImageView imageView, List<Object> image ) {
    // A null image list clears the view at once, without involving the ImageProvider.
    if( image == null ) {
      imageView.setImageDrawable( null );
    } else {
      // Loading may finish later; the callback writes to the view captured here.
      tabrisContext.getImageProvider().load( image, new ImageProvider.ImageProviderListener() {

        @Override
        public void onImageLoaded( Drawable drawable ) {
          imageView.setImageDrawable( drawable );
        }

        @Override
        public void onImageFailed( Drawable drawable ) {
          // On failure the drawable supplied by the provider is shown in the same way as a loaded
          // one.
          imageView.setImageDrawable( drawable );
        }
      } );
    }
  }

  @Override
  public Object get( TabrisImageView imageView, String property ) {
    // Returns the view's current scale, so it reflects user zooming and not only the last value
    // that was set.
    return property.equals( "zoomLevel" ) ? imageView.getScale() : super.get( imageView, property );
  }

  @Override
  public void listen( TabrisImageView imageView, String event, boolean listen ) {
    if( event.equals( "zoom" ) ) {
      // A new ZoomListener is installed for true and removed with null for false; other events are
      // ignored.
      imageView.setOnScaleChangeListener( listen ? new ZoomListener( tabrisContext, imageView ) : null );
    }
  }

}
