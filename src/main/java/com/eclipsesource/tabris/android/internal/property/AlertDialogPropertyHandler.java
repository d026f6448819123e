/*
 * Copies title, message and button settings from Properties onto an AlertDialog and turns button
 * clicks back into close events. set dispatches the title, message and buttons keys. setButtons
 * maps the three logical buttons onto the dialog's positive, neutral and negative slots. Each
 * present button gets a ButtonClickListener, which looks up the dialog's remote object in the
 * object registry and notifies it with the button's type.
 */
package com.eclipsesource.tabris.android.internal.property;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.eclipsesource.tabris.android.ObjectRegistry;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.PropertyHandlerAdapter;
import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.ParamCheck;
import com.eclipsesource.tabris.android.internal.toolkit.util.Objects;

public class AlertDialogPropertyHandler extends PropertyHandlerAdapter<AlertDialog> {

  private static final String BUTTON_CANCEL = "cancel";
  private static final String BUTTON_NEUTRAL = "neutral";
  private static final String BUTTON_OK = "ok";
  private final TabrisContext tabrisContext;

  public AlertDialogPropertyHandler(TabrisContext tabrisContext) {
    // ParamCheck rejects a null context here, before any button listener needs its object
    // registry.
    this.tabrisContext = ParamCheck.notNull(tabrisContext, TabrisContext.class);
  }

  @Override
  public void set(@NonNull AlertDialog alertDialog, @NonNull Properties properties) {
    for (String property : properties.getAll().keySet()) {
      switch(property) {
        case "title":
          setTitle(alertDialog, properties.getString("title"));
          break;
        case "message":
          setMessage(alertDialog, properties.getString("message"));
          break;
        case "buttons":
          setButtons(alertDialog, properties.getProperties("buttons"));
          break;
      }
    }
  }

  private void setTitle(AlertDialog alertDialog, String title) {
    // Null becomes an empty string, so a null title blanks the existing one.
    alertDialog.setTitle(title == null ? "" : title);
  }

  private void setMessage(AlertDialog alertDialog, String message) {
    alertDialog.setMessage(message == null ? "" : message);
  }

  private void setButtons(AlertDialog alertDialog, Properties buttons) {
    setButton(alertDialog, buttons, BUTTON_OK, DialogInterface.BUTTON_POSITIVE);
    setButton(alertDialog, buttons, BUTTON_NEUTRAL, DialogInterface.BUTTON_NEUTRAL);
    setButton(alertDialog, buttons, BUTTON_CANCEL, DialogInterface.BUTTON_NEGATIVE);
  }

  private void setButton(AlertDialog alertDialog, Properties buttons, String buttonType, int dialogButton) {
    ButtonClickListener clickListener = null;
    // A listener is created only when the key is present; otherwise the button is set with a null
    // listener and whatever label getString returns.
    if (buttons.hasProperty(buttonType)) {
      clickListener = new ButtonClickListener(tabrisContext.getObjectRegistry(), buttonType);
    }
    alertDialog.setButton(dialogButton, buttons.getString(buttonType), clickListener);
  }

  /**
   * Forwards a click as a "close" notification carrying "ok", "neutral" or "cancel", so the remote
   * side learns which button was pressed.
   */
  static class ButtonClickListener implements DialogInterface.OnClickListener {

    private final ObjectRegistry objectRegistry;
    private final String buttonType;

    ButtonClickListener(ObjectRegistry objectRegistry, String buttonType) {
      this.objectRegistry = objectRegistry;
      this.buttonType = buttonType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      RemoteObject remoteObject = objectRegistry.getRemoteObjectForObject(dialog);
      // A dialog with no registered remote object is ignored.
      if (remoteObject != null) {
        remoteObject.notify("close", "button", buttonType);
      }
    }

    @Override
    public boolean equals(Object o) {
      boolean result;
      if (this == o) {
        result = true;
      } else if (o == null || getClass() != o.getClass()) {
        result = false;
      } else {
        ButtonClickListener that = (ButtonClickListener)o;
        // Equality and the hash use only the button type, not the registry, so two listeners for
        // the same button compare equal.
        result = Objects.equal(buttonType, that.buttonType);
      }
      return result;
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(buttonType);
    }
  }
}
