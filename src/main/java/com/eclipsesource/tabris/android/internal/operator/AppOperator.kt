/*
 * Bridges the "tabris.App" remote type to an App instance. create builds the App with a
 * PatchManager and registers it with the widget toolkit for app-state and key events. get maps
 * property names to App values, set applies pinned certificates, and call dispatches named methods
 * to the App. Fonts are loaded through the ResourceLoader, which the secondary constructor builds
 * from the activity and a URI builder, while the primary constructor takes one directly.
 */
package com.eclipsesource.tabris.android.internal.operator

import android.graphics.Typeface
import android.support.annotation.VisibleForTesting
import com.eclipsesource.tabris.android.AbstractOperator
import com.eclipsesource.tabris.android.Properties
import com.eclipsesource.tabris.android.TabrisActivity
import com.eclipsesource.tabris.android.TabrisContext
import com.eclipsesource.tabris.android.internal.javascript.JsFunction
import com.eclipsesource.tabris.android.internal.javascript.PatchManager
import com.eclipsesource.tabris.android.internal.javascript.resource.ResourceLoader
import com.eclipsesource.tabris.android.internal.javascript.resource.TypefaceResourceTypeAdapter
import com.eclipsesource.tabris.android.internal.toolkit.App
import com.eclipsesource.tabris.android.internal.toolkit.IAbsoluteUriBuilder

class AppOperator @VisibleForTesting
constructor(private val activity: TabrisActivity,
            private val tabrisContext: TabrisContext,
            private val resourceLoader: ResourceLoader<Typeface>) : AbstractOperator<App>() {

  // Builds a Typeface loader from the URI builder and a TypefaceResourceTypeAdapter, then
  // delegates to the primary constructor.
  constructor(activity: TabrisActivity, tabrisContext: TabrisContext,
              uriBuilder: IAbsoluteUriBuilder) :
      this(activity, tabrisContext,
          ResourceLoader<Typeface>(activity, uriBuilder, TypefaceResourceTypeAdapter(activity)))

  override fun getType(): String {
    return "tabris.App"
  }

  // The id and properties are not used here. Each call makes a fresh PatchManager on the
  // activity's patch directory.
  override fun create(id: String, properties: Properties): App {
    val patchManager = PatchManager(activity, PatchManager.getPatchDir(activity))
    val app = App(activity, patchManager)
    val toolkit = tabrisContext.widgetToolkit
    // Without these two registrations the App gets no lifecycle or key callbacks from this
    // toolkit, so none of its events would reach JavaScript.
    toolkit.addAppStateListener(app)
    toolkit.addKeyEventListener(app)
    return app
  }

  // Unknown property names yield null rather than an error.
  override fun get(app: App, property: String): Any? {
    when (property) {
      "versionId" -> return app.versionId
      "signatures" -> return app.signatures
      "tabrisJsVersion" -> return app.tabrisJsVersion
      "appId" -> return app.identifier
      "resourceBaseUrl" -> return app.resourceBaseUri
      "version" -> return app.version
      else -> return null
    }
  }

  // Only pinnedCertificates is applied; any other property is ignored.
  override fun set(app: App, properties: Properties) {
    if (properties.hasProperty("pinnedCertificates")) {
      setPinnedCertificates(app, properties)
    }
  }

  // Each entry must carry host and hash strings. If getList gives null, the App's list is reset to
  // null, and that assignment still rebuilds the HTTP client through App's setter.
  private fun setPinnedCertificates(app: App, properties: Properties) {
    val pinnedCertificatesProperties = properties.getList("pinnedCertificates", Properties::class.java)
    val pinnedCertificates = pinnedCertificatesProperties?.map {
            App.PinnedCertificate(it.getStringChecked("host"), it.getStringChecked("hash"))
    }

    app.pinnedCertificates = pinnedCertificates
  }

  // Each branch returns the App call's result, and unknown methods return null. launch requires
  // onSuccess and onError to be JsFunction instances, or the casts fail.
  override fun call(app: App, method: String, properties: Properties): Any? = when (method) {
    "registerFont" -> registerFont(app, properties)
    "launch" -> app.launch(properties.getString("url"),
        properties["onSuccess"] as JsFunction, properties["onError"] as JsFunction)
    "reload" -> app.restartApp()
    "close" -> app.close()
    "hideKeyboard" -> app.hideSoftInput()
    "installPatch" -> app.installPatch(properties.getStringChecked("url")!!)
    else -> null
  }

  private fun registerFont(app: App, properties: Properties) {
    val alias = properties.getStringChecked("alias")
    var file = properties.getStringChecked("file")
    // drop everything from the last '#' on, if present
    var token = file.lastIndexOf('#')
    // For example, "fonts/a.ttf#x" has its '#' at index 11 and becomes "fonts/a.ttf". With no '#',
    // lastIndexOf gives -1, so the whole length is kept.
    if (token <= -1) {
      token = file.length
    }
    file = file.substring(0, token)
    // The typeface is stored in the toolkit's registry under the alias, replacing nothing else.
    val typeface = resourceLoader.load(file)
    app.registerTypeface(alias, typeface)
  }

}
