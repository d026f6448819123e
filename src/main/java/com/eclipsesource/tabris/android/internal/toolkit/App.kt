/*
 * Holds the app-level data and actions behind the "tabris.App" remote object. Package metadata is
 * read once at construction, while resourceBaseUri and signatures are computed lazily on first
 * access. Lifecycle changes and back-key presses arrive through the listener interfaces and become
 * events on the remote object. Patch results arrive through the nested listener registered in
 * init. restartApp and close end the activity with result codes 3 and 4.
 */
package com.eclipsesource.tabris.android.internal.toolkit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.eclipsesource.tabris.android.RemoteObject
import com.eclipsesource.tabris.android.TabrisActivity
import com.eclipsesource.tabris.android.internal.OkHttpClientFactory
import com.eclipsesource.tabris.android.internal.javascript.JavaScriptApp
import com.eclipsesource.tabris.android.internal.javascript.JsFunction
import com.eclipsesource.tabris.android.internal.javascript.PatchManager
import okio.ByteString

@SuppressLint("PackageManagerGetSignatures")
class App(private val activity: TabrisActivity, private val patchManager: PatchManager)
  : IAppStateListener, IKeyEventListener {
  val version: String?

  val versionId: String

  val identifier: String?

  val tabrisJsVersion = "2.4.2"

  /**
   * Read once from the javaScriptApp extra of the intent that created the activity.
   */
  val resourceBaseUri by lazy {
    activity.intentOfCreate.getParcelableExtra<JavaScriptApp>("javaScriptApp").getBaseUri()
  }

  /**
   * Gives one lowercase hex SHA-1 string per signing certificate, computed on first access only.
   */
  val signatures by lazy {
    activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            .signatures
            .map { ByteString.of(*it.toByteArray()).sha1().hex() }
  }

  /**
   * Every assignment, including null or an unchanged list, replaces the image provider's
   * OkHttpClient with a new one from OkHttpClientFactory.
   */
  var pinnedCertificates: List<PinnedCertificate>? = null
      set(value) {
        field = value
        activity.widgetToolkit.imageProvider.setOkHttpClient(OkHttpClientFactory.create(activity))
      }

  /**
   * Looked up from the activity on each access, so it is null while no remote object is registered
   * for this App.
   */
  private val remoteObject: RemoteObject?
    get() = activity.getRemoteObject(this)

  init {
    val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
    this.version = packageInfo.versionName
    // The integer versionCode becomes a string, e.g. 12 gives "12".
    this.versionId = "" + packageInfo.versionCode
    this.identifier = packageInfo.packageName
    // Lets patch download outcomes be reported as patchInstall events on this App.
    patchManager.addPatchInstallListener(PatchInstallListener(this))
  }

  /**
   * START maps to "foreground", STOP to "background", and DESTROY to "terminate". The intent is
   * not used.
   */
  override fun stateChanged(state: AppState, intent: Intent?) {
    when (state) {
      AppState.START -> remoteObject?.notify("foreground")
      AppState.RESUME -> remoteObject?.notify("resume")
      AppState.PAUSE -> remoteObject?.notify("pause")
      AppState.STOP -> remoteObject?.notify("background")
      AppState.DESTROY -> remoteObject?.notify("terminate")
    }
  }

  /**
   * Only the back key is handled, and only while JavaScript listens to backNavigation. The key is
   * consumed only when the listener returns exactly true; null or a non-Boolean lets it pass. This
   * path requires the remote object to exist.
   */
  override fun onKeyEvent(keyEvent: KeyEvent): Boolean {
    if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK && remoteObject!!.isListeningToEvent(
        "backNavigation")) {
      val result = remoteObject!!.notify("backNavigation")
      return result is Boolean && result
    }
    return false
  }

  override val keyEventPriority: IKeyEventListener.Priority
    get() = IKeyEventListener.Priority.VERY_HIGH

  fun registerTypeface(id: String, typeface: Typeface) {
    val toolkit = activity.widgetToolkit
    toolkit.typefaceRegistry.register(id, typeface)
  }

  /**
   * Ends with result code 3 and a "url" extra holding the base URI of the app this activity was
   * started with.
   */
  fun restartApp() {
    val intent = Intent()
    intent.putExtra("url", activity.intentOfCreate.getParcelableExtra<JavaScriptApp>("javaScriptApp").baseUri)
    activity.setResult(3, intent)
    activity.finish()
  }

  /**
   * Checks for a matching activity before starting one. Exactly one of the callbacks is invoked
   * asynchronously and then released; a failure reports "No receiver found".
   */
  fun launch(url: String, successCallback: JsFunction, errorCallback: JsFunction) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    val activities = activity.packageManager.queryIntentActivities(intent, 0)
    if (activities.isNotEmpty()) {
      activity.startActivity(intent)
      successCallback.callAsyncAndRelease()
    } else {
      errorCallback.callAsyncAndRelease("No receiver found")
    }
  }

  fun hideSoftInput() {
    // Hides the keyboard for the window of the activity's root layout.
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val token = activity.getRootLayout().windowToken
    imm.hideSoftInputFromWindow(token, 0)
  }

  fun installPatch(url: String) {
    patchManager.downloadPatch(url)
  }

  /**
   * Ends with result code 4 and no data.
   */
  fun close() {
    activity.setResult(4)
    activity.finish()
  }


  /**
   * Reports success content or the error text as a patchInstall event, using the "success" or
   * "error" key.
   */
  class PatchInstallListener(private val app: App) : PatchManager.IPatchInstallListener {
    override fun patchInstalled(successContent: String) {
      app.remoteObject?.notify("patchInstall", "success", successContent)
    }

    override fun patchInstallFailed(error: String) {
      app.remoteObject?.notify("patchInstall", "error", error)
    }
  }

  data class PinnedCertificate(val host: String, val hash: String)

}
