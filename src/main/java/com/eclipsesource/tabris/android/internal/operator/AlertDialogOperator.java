/*
 * Backs "tabris.AlertDialog" objects with support AlertDialogs bound to the activity. Properties
 * go through the AlertDialogPropertyHandler. call is how the dialog appears and disappears.
 */
package com.eclipsesource.tabris.android.internal.operator;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.property.AlertDialogPropertyHandler;

public class AlertDialogOperator extends AbstractOperator<AlertDialog> {

  private final Activity activity;
  private final AlertDialogPropertyHandler propertyHandler;

  public AlertDialogOperator( Activity activity, TabrisContext tabrisContext ) {
    this.activity = activity;
    propertyHandler = new AlertDialogPropertyHandler( tabrisContext );
  }

  @Override
  public String getType() {
    return "tabris.AlertDialog";
  }

  @Override
  protected PropertyHandlerAdapter<AlertDialog> getPropertyHandler() {
    return propertyHandler;
  }

  @Override
  public AlertDialog create( String id, Properties properties ) {
    return new AlertDialog( activity );
  }

  @Override
  public Object call( AlertDialog alertDialog, String method, Properties properties ) {
    if( method.equals( "open" ) ) {
      alertDialog.show();
    } else if( method.equals( "close" ) ) {
      alertDialog.dismiss();
    }
    return null;
  }

  @Override
  public void destroy( AlertDialog alertDialog ) {
    // Dismissing on destroy means that destroying a dialog which is still showing also removes it
    // from the screen.
    alertDialog.dismiss();
  }

}
