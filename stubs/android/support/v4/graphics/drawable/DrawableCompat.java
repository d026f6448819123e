// Stand-in for the support library's DrawableCompat (not served here): wrapping with the
// framework's DrawableWrapper, tinting with the framework's Drawable tint.
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public final class DrawableCompat {

  private DrawableCompat() {
  }

  public static Drawable wrap( Drawable drawable ) {
    return drawable instanceof TintWrapper ? drawable : new TintWrapper( drawable.mutate() );
  }

  public static Drawable unwrap( Drawable drawable ) {
    return drawable instanceof TintWrapper ? ( ( TintWrapper )drawable ).getDrawable() : drawable;
  }

  public static void setTint( Drawable drawable, int tint ) {
    drawable.setTint( tint );
  }

  public static void setTintList( Drawable drawable, ColorStateList tint ) {
    drawable.setTintList( tint );
  }

  private static class TintWrapper extends DrawableWrapper {

    TintWrapper( Drawable drawable ) {
      super( drawable );
    }
  }
}
