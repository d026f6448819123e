/*
 * Applies title and image properties to a Page and keeps the enclosing NavigationView toolbar in
 * step. set runs the inherited view setters first, then title and image. Each change calls
 * updateNavigationView, which refreshes the toolbar only for the top page of a StackLayout held by
 * a NavigationView. Reparenting first takes the page silently out of its old stack and refreshes
 * that toolbar.
 */
package com.eclipsesource.tabris.android.internal.property;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.ViewParent;

import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.ViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.ImageProvider;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationView;
import com.eclipsesource.tabris.android.internal.toolkit.view.Page;
import com.eclipsesource.tabris.android.internal.toolkit.view.StackLayout;

import java.util.List;

public class PagePropertyHandler extends ViewPropertyHandler<Page> {

  public PagePropertyHandler(Activity activity, TabrisContext tabrisContext) {
    super(activity, tabrisContext);
  }

  @Override
  public void set(@NonNull final Page page, @NonNull Properties properties) {
    super.set(page, properties);
    setTitle(page, properties);
    setImage(page, properties);
  }

  private void setTitle(Page page, Properties properties) {
    if (properties.hasProperty("title")) {
      page.setTitle(properties.getString("title"));
      updateNavigationView(page);
    }
  }

  private void setImage(final Page page, Properties properties) {
    if (properties.hasProperty("image")) {
      List<Object> image = properties.getList("image", Object.class);
      if (image != null) {
        // Whether loading succeeds or fails, the listener sets the drawable it receives and
        // refreshes the toolbar.
        getTabrisContext().getImageProvider().load(image, new ImageProvider.ImageProviderListener() {

          @Override
          public void onImageLoaded(Drawable drawable) {
            page.setImage(drawable);
            updateNavigationView(page);
          }

          @Override
          public void onImageFailed(Drawable drawable) {
            page.setImage(drawable);
            updateNavigationView(page);
          }
        });
      } else {
        // A present key with a null list clears the image at once.
        page.setImage(null);
        updateNavigationView(page);
      }
    }
  }

  private void updateNavigationView(Page page) {
    ViewParent pageParent = page.getParent();
    // Pages below the top, or outside a stack held by a NavigationView, change without touching
    // the toolbar.
    if (pageParent instanceof StackLayout && ((StackLayout)pageParent).isAliveTopPage(page) && pageParent.getParent() instanceof NavigationView) {
      ((NavigationView)pageParent.getParent()).updateToolbar(page);
    }
  }

  @Override
  protected void setParent(Page page, Properties properties) {
    ViewParent pageParent = page.getParent();
    String parentId = properties.getString("parent");
    if (parentId != null) {
      Object parent = getTabrisContext().getObjectRegistry().getObject(parentId);
      // Only a move from a StackLayout to a different, existing parent triggers the silent
      // removal; a null id goes straight to the superclass.
      if (parent != null && parent != pageParent && pageParent instanceof StackLayout) {
        StackLayout stackLayout = (StackLayout)pageParent;
        stackLayout.removeViewSilently(page);
        if (pageParent.getParent() instanceof NavigationView) {
          ((NavigationView)pageParent.getParent()).updateToolbar(stackLayout.getTopPage());
        }
      }
    }
    super.setParent(page, properties);
  }

  @Override
  protected void setLayoutData(Page view, Properties properties) {
    // layout data is ignored for pages
  }
}
