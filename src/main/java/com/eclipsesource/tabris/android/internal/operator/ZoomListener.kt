/*
 * Forwards PhotoView scale changes of a TabrisImageView to JavaScript as a "zoom" event with
 * zoomLevel. The remote object is looked up on each change, so nothing is sent while the view has
 * none.
 */
package com.eclipsesource.tabris.android.internal.operator

import com.eclipsesource.tabris.android.TabrisContext
import com.eclipsesource.tabris.android.internal.toolkit.view.TabrisImageView
import com.github.chrisbanes.photoview.OnScaleChangedListener

internal class ZoomListener(private val tabrisContext: TabrisContext,
                            private val imageView: TabrisImageView) : OnScaleChangedListener {

  override fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float) {
    val remoteObject = tabrisContext.objectRegistry.getRemoteObjectForObject(imageView)
    // The scaleFactor argument is ignored; the reported level is the view's current scale.
    remoteObject?.notify("zoom", "zoomLevel", imageView.getScale())
  }

}
