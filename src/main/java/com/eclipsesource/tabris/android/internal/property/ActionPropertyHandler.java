/*
 * Applies property values from Properties to an Action. set walks every supplied key and routes
 * each known one to its own setter, skipping unknown keys. The parent setter resolves a
 * NavigationView through the TabrisContext object registry and attaches the action to its toolbar.
 * The image setter loads through the context's ImageProvider and assigns the drawable in a
 * callback.
 */
package com.eclipsesource.tabris.android.internal.property;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.ImageProvider;
import com.eclipsesource.tabris.android.internal.toolkit.view.Action;
import com.eclipsesource.tabris.android.internal.toolkit.view.NavigationView;

import java.util.List;
import java.util.Map;

public class ActionPropertyHandler<T extends Action> extends PropertyHandlerAdapter<T> {

  /**
   * Gives access to the object registry for parent lookups and to the image provider.
   */
  private final TabrisContext tabrisContext;

  public ActionPropertyHandler(TabrisContext tabrisContext) {
    this.tabrisContext = tabrisContext;
  }

  @Override
  public void set(@NonNull final Action action, @NonNull Properties properties) {
    for (Map.Entry<String, Object> entry : properties.getAll().entrySet()) {
      switch(entry.getKey()) {
        case "parent":
          setParent(action, properties);
          break;
        case "visible":
          setVisible(action, properties);
          break;
        case "enabled":
          setEnabled(action, properties);
          break;
        case "title":
          setTitle(action, properties);
          break;
        case "image":
          setImage(action, properties);
          break;
        case "placementPriority":
          setPlacementPriority(action, properties);
          break;
      }
    }
  }

  private void setParent(Action action, Properties properties) {
    String parentId = properties.getString("parent");
    // A null parent id removes the action from whatever it was attached to.
    if (parentId == null) {
      action.detach();
    } else {
      NavigationView navigationView = tabrisContext.getObjectRegistry().getObject(parentId, NavigationView.class);
      // If the id resolves to no NavigationView, or that view has no toolbar, nothing happens and
      // any earlier attachment stays.
      if (navigationView != null && navigationView.getToolbar() != null) {
        action.attachTo(navigationView.getToolbar());
      }
    }
  }

  private void setTitle(Action action, Properties properties) {
    action.setTitle(properties.getString("title"));
  }

  private void setPlacementPriority(Action action, Properties properties) {
    try {
      String placementPriority = properties.getString("placementPriority");
      // The string is upper-cased before valueOf, so matching ignores its case. A missing value
      // fails at toUpperCase and a name matching no constant fails in valueOf; both land in the
      // catch, which clears the priority.
      action.setPlacementPriority(Action.PlacementPriority.valueOf(placementPriority.toUpperCase()));
    } catch (Exception e) {
      action.setPlacementPriority(null);
    }
  }

  private void setImage(final Action action, Properties properties) {
    List<Object> image = properties.getList("image", Object.class);
    if (image != null) {
      // The listener gets a drawable whether loading succeeds or fails, and both paths hand it to
      // the action.
      tabrisContext.getImageProvider().load(image, new ImageProvider.ImageProviderListener() {

        @Override
        public void onImageLoaded(Drawable drawable) {
          action.setImage(drawable);
        }

        @Override
        public void onImageFailed(Drawable drawable) {
          action.setImage(drawable);
        }
      });
    } else {
      // A null image list clears the image at once, without the provider.
      action.setImage(null);
    }
  }

  private void setEnabled(Action action, Properties properties) {
    action.setEnabled(properties.getBoolean("enabled"));
  }

  private void setVisible(Action action, Properties properties) {
    action.setVisible(properties.getBoolean("visible"));
  }
}
