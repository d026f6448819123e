// Stand-in for the support library's NestedScrollView (not served here): the framework's ScrollView.
package android.support.v4.widget;

import android.content.Context;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

  public NestedScrollView( Context context ) {
    super( context );
  }
}
