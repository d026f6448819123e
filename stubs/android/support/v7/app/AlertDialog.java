// Stand-in for the support library's AlertDialog (not served here): the framework's AlertDialog.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

  public AlertDialog( Context context ) {
    super( context );
  }
}
