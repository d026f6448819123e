// Stand-in for the support library's ColorUtils (not served here).
package android.support.v4.graphics;

public final class ColorUtils {

  private ColorUtils() {
  }

  /**
   * No check that alpha is 0 to 255, unlike the support library, which throws.
   */
  public static int setAlphaComponent( int color, int alpha ) {
    return ( color & 0x00ffffff ) | ( alpha << 24 );
  }
}
