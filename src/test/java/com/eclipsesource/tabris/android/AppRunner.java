/*
 * Starts TabrisActivity under Robolectric with the app at the base URI from the app system
 * property, as an intent extra, then lets it run. Afterwards it prints the console log lines and
 * an indented view tree of the window, and writes the window drawn into a PNG. Native graphics
 * mode makes the drawing produce real pixels.
 */
package com.eclipsesource.tabris.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eclipsesource.tabris.android.internal.javascript.JavaScriptApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app given with -Dapp=<base URI> (default: the example from the assets) as the host
 * does, prints its console lines and view tree, and writes a picture of its window to
 * target/app.png. Run with: mvn -B test -Dtest=AppRunner [-Dapp=http://127.0.0.1:8000/]
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class AppRunner {

  @Test
  public void run() throws Exception {
    // Without -Dapp, the app in the hello folder of the assets is started.
    String app = System.getProperty( "app", "file:///android_asset/hello" );
    Intent intent = new Intent( RuntimeEnvironment.getApplication(), TabrisActivity.class )
        .putExtra( "javaScriptApp", new JavaScriptApp( app ) );
    // setup runs the activity through create, start and resume.
    TabrisActivity activity = Robolectric.buildActivity( TabrisActivity.class, intent ).setup().get();
    // 20 rounds of 50 ms real sleep plus 100 ms of looper time come to about 1 s of wall time and
    // 2 s of main-thread time. This lets background loading finish and post its results.
    for( int i = 0; i < 20; i++ ) {
      Thread.sleep( 50 );
      shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
    }
    System.out.println( "Console of " + app + ":" );
    // Only log lines with the tag "console" are printed.
    for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( "console" ) ) {
      System.out.println( "  " + item.msg );
    }
    View window = activity.getWindow().getDecorView();
    System.out.println( "View tree:" );
    printTree( window, "  " );
    Bitmap bitmap = Bitmap.createBitmap( window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888 );
    window.draw( new Canvas( bitmap ) );
    // The target directory must already exist, as it does under a Maven build.
    try( OutputStream out = new FileOutputStream( "target/app.png" ) ) {
      bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
    }
    System.out.println( "Window picture: target/app.png" );
  }

  private static void printTree( View view, String indent ) {
    // The id's resource entry name is shown after "#", and views without an id show none.
    String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName( view.getId() );
    String text = view instanceof TextView ? " \"" + ( ( TextView )view ).getText() + "\"" : "";
    String title = view instanceof android.widget.Toolbar ? " title=\"" + ( ( android.widget.Toolbar )view ).getTitle() + "\"" : "";
    // Prints a line such as "TextView #label [0,56 320x48] "Hi"": the class, id, position relative
    // to the parent, size, and any text or toolbar title.
    System.out.println( indent + view.getClass().getSimpleName() + id
                        + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]"
                        + text + title );
    if( view instanceof ViewGroup ) {
      for( int i = 0; i < ( ( ViewGroup )view ).getChildCount(); i++ ) {
        // Each level of nesting adds two spaces of indent.
        printTree( ( ( ViewGroup )view ).getChildAt( i ), indent + "  " );
      }
    }
  }

}
