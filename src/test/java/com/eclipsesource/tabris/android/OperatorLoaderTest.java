/*
 * Checks that booting registers each built-in operator under "tabris." plus its type name. It also
 * checks that operator classes named in the application's manifest metadata are loaded. TYPES
 * holds the expected names. ExternalOperator is the class the metadata names.
 */
package com.eclipsesource.tabris.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OperatorLoaderTest extends AppTestCase {

  /**
   * Space-separated names; each is looked up with the "tabris." prefix.
   */
  private static final String TYPES = "Action ActionSheet ActivityIndicator AlertDialog Animation AppManager App Button "
      + "Canvas CheckBox ClientStore CollectionView Crypto DateDialog Drawer Composite Device GestureRecognizer "
      + "FileSystem GraphicalContext HttpRequestCookieStore HttpRequest ImageView InactivityTimer NavigationView "
      + "NavigationBar Page Picker ProgressBar Printer RadioButton RefreshComposite ScrollView Slider SearchAction "
      + "StatusBar Switch Swipe Pbkdf2 TabFolder Tab WebView TextDecoder TextEncoder TextInput TextView "
      + "TextSizeMeasurement TimeDialog Timer ToggleButton Ui WebViewCookieStore WebSocket Video";

  public static class ExternalOperator extends AbstractOperator<Object> {

    /**
     * Constructor with Activity and TabrisContext; the test expects the loader to build an
     * instance of this class from its name.
     */
    public ExternalOperator( Activity activity, TabrisContext tabrisContext ) {
    }

    @Override
    public String getType() {
      return "external.Operator";
    }
  }

  @Test
  public void registersEveryInternalOperatorUnderItsType() {
    start( "" );

    for( String type : TYPES.split( " " ) ) {
      // The registry key and the operator's own getType must agree.
      assertEquals( "tabris." + type, operators().get( "tabris." + type ).getType() );
    }
  }

  @Test
  public void loadsTheOperatorsNamedInTheManifestAndSkipsWrongNames() {
    Bundle metaData = new Bundle();
    metaData.putString( "com.eclipsesource.tabris.android.OPERATOR_1", ExternalOperator.class.getName() );
    // A name with no matching class; start must still complete and register the valid entry.
    metaData.putString( "com.eclipsesource.tabris.android.OPERATOR_2", "no.such.Operator" );
    String packageName = RuntimeEnvironment.getApplication().getPackageName();
    ApplicationInfo info = shadowOf( RuntimeEnvironment.getApplication().getPackageManager() )
        .getInternalMutablePackageInfo( packageName ).applicationInfo;
    // Metadata is placed on the package info before start, so the loader sees it at boot.
    info.metaData = metaData;

    start( "" );

    assertTrue( operators().get( "external.Operator" ) instanceof ExternalOperator );
  }

  private OperatorRegistry operators() {
    return activity.getWidgetToolkit().getOperatorRegistry();
  }

}
