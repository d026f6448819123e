/*
 * Extends the generic view handling for Composite containers with child ordering, enabling the
 * views beneath them, and reparenting. set runs the inherited setters first, then reorders
 * children from the children list. get answers children with the registry ids of the current child
 * views. A parent change detaches the view before attaching it to the ViewGroup the registry
 * returns.
 */
package com.eclipsesource.tabris.android.internal.property;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.eclipsesource.tabris.android.ObjectRegistry;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.ViewPropertyHandler;
import com.eclipsesource.tabris.android.internal.toolkit.util.ViewTreeVisitor;
import com.eclipsesource.tabris.android.internal.toolkit.view.Composite;

import java.util.ArrayList;
import java.util.List;

public class CompositePropertyHandler<T extends Composite> extends ViewPropertyHandler<T> {

  public CompositePropertyHandler(Activity activity, TabrisContext tabrisContext) {
    super(activity, tabrisContext);
  }

  @Override
  public void set(@NonNull T composite, @NonNull Properties properties) {
    super.set(composite, properties);
    setChildren(composite, properties);
  }

  private void setChildren(T composite, Properties properties) {
    List<String> children = properties.getList("children", String.class);
    if (children != null) {
      // bringChildToFront moves each listed view to the end of the child list, so the listed
      // children end up last, in list order. Example: children x,c,a,b with the list a,b,c end as
      // x,a,b,c. Ids that resolve to no view are skipped.
      for (int i = 0; i < children.size(); i++) {
        ObjectRegistry objectRegistry = getTabrisContext().getObjectRegistry();
        View view = objectRegistry.getObject(children.get(i), View.class);
        if (view != null) {
          composite.bringChildToFront(view);
        }
      }
      composite.invalidate();
    }
  }

  @Override
  public void setEnabled(T composite, Properties properties) {
    super.setEnabled(composite, properties);
    final Boolean enabled = properties.getBoolean("enabled");
    // A null flag skips the walk; otherwise ViewTreeVisitor applies the same value to the views
    // under the composite.
    if (enabled != null) {
      ViewTreeVisitor.accept(composite, new ViewTreeVisitor.ViewTypeVisitor<View>(View.class) {
        @Override
        public void doVisit(View view) {
          view.setEnabled(enabled);
        }
      });
    }
  }

  @Override
  public void setParent(T view, Properties properties) {
    // Detaching first means a null parent id leaves the view without a parent.
    removeParent(view);
    String parentId = properties.getString("parent");
    if (parentId != null) {
      setParent(view, parentId);
    }
  }

  private void removeParent(T view) {
    ViewParent parent = view.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup)parent).removeView(view);
    }
  }

  private void setParent(T view, String parentId) {
    ObjectRegistry objectRegistry = getTabrisContext().getObjectRegistry();
    ViewGroup parent = objectRegistry.getObject(parentId, ViewGroup.class);
    // An id with no ViewGroup in the registry is an error here rather than a silent skip.
    if (parent == null) {
      throw new RuntimeException("View parent with id '" + parentId + "' not found for view " + view);
    }
    if (parent == getTabrisContext().getRootLayout()) {
      // Views added to the root layout go in at index 0, behind existing children; other parents
      // append them last.
      parent.addView(view, 0);
    } else {
      parent.addView(view);
    }
  }

  @Override
  public Object get(@NonNull T composite, @NonNull String property) {
    return property.equals("children") ? getChildren(composite) : super.get(composite, property);
  }

  private Object getChildren(T composite) {
    int childCount = composite.getChildCount();
    List<String> result = new ArrayList<>(childCount);
    for (int i = 0; i < childCount; i++) {
      View child = composite.getChildAt(i);
      // Ids follow child index order, starting at index 0, each taken from the child's registered
      // remote object.
      result.add(getTabrisContext().getObjectRegistry().getRemoteObjectForObject(child).getId());
    }
    return result;
  }
}
