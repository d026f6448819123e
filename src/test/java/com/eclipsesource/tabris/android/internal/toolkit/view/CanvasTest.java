/*
 * Checks GraphicalContext drawing into the 10x10 bitmap that backs the Canvas. startApp creates ui
 * $1, canvas $2 and context $3. It defines draw(), which packs op codes and doubles into the
 * five-entry packedOperations list, and then fills the canvas red. Cleared pixels therefore read
 * as 0. Native graphics mode makes real pixel values available.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.eclipsesource.tabris.android.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode( GraphicsMode.Mode.NATIVE )
public class CanvasTest extends AppTestCase {

  private Bitmap bitmap;

  @Before
  public void startApp() {
    start( UI + "var canvas = create('Canvas', {parent: ui.cid});\n"
           + "var gc = create('GraphicalContext', {parent: canvas.cid});\n"
           + "gc.call('init', {width: 10, height: 10});\n"
           + "function draw(opCodes, doubles) {\n"
           + "  gc.call('draw', {packedOperations: [new Int32Array(opCodes), new Float64Array(doubles), [], [], new Int32Array(0)]});\n"
           + "}" );
    // The bitmap is read from the canvas view's background, so pixels reflect what the context
    // drew.
    bitmap = ( ( BitmapDrawable )object( "$2", Composite.class ).getBackground() ).getBitmap();
    object( "$3", GraphicalContext.class ).getCanvas().drawColor( Color.RED );
  }

  @Test
  public void clearsTheRectangleOfAPackedClearRect() {
    // Op code 5 takes x 2, y 3, width 4, height 5 and clears x 2 to 5 and y 3 to 7. (1,3), (2,2),
    // (6,7) and (5,8) stay red, while (2,3) and (5,7) are cleared.
    eval( "draw([5], [2, 3, 4, 5]);" );

    assertEquals( "R_R_RR", pixels( 1, 3, 2, 3, 2, 2, 5, 7, 6, 7, 5, 8 ) );
  }

  @Test
  public void restoresTheClipAfterClearing() {
    eval( "draw([5], [2, 2, 2, 2]);" );
    object( "$3", GraphicalContext.class ).getCanvas().drawColor( Color.BLUE );

    // The blue fill after clearing covers the whole bitmap, including the cleared square, so the
    // clip used for clearing was removed.
    assertEquals( "BBB", pixels( 0, 0, 3, 3, 9, 9 ) );
  }

  @Test
  public void readsConsecutiveValuesAndSkipsUnknownOpCodes() {
    // 0 and 99 are skipped without consuming doubles. The first 5 clears 0,0,1,1, which is just
    // (0,0); the second 5 reads the next four values and clears from (8,8).
    eval( "draw([0, 5, 99, 5], [0, 0, 1, 1, 8, 8, 2, 2]);" );

    assertEquals( "_RR_", pixels( 0, 0, 1, 1, 7, 7, 8, 8 ) );
  }

  @Test
  public void runsPlainOperationsAndChecksTheirSize() {
    eval( "gc.call('draw', {operations: [['clearRect', 0, 0, 5, 5]]});\n"
          + "try { gc.call('draw', {operations: [['clearRect', 5, 5]]}); } catch (e) { log(e.message); }" );

    assertEquals( "_R", pixels( 4, 4, 5, 5 ) );
    assertTrue( console().contains( "clearRect needs 5 properties but got 3" ) );
  }

  /**
   * R, B or _ for red, blue or clear at each x, y.
   */
  private String pixels( int... points ) {
    StringBuilder result = new StringBuilder();
    for( int i = 0; i < points.length; i += 2 ) {
      int pixel = bitmap.getPixel( points[ i ], points[ i + 1 ] );
      // Any other color is written as hex, so an unexpected pixel shows up in the failure message.
      result.append( pixel == Color.RED ? "R" : pixel == Color.BLUE ? "B" : pixel == 0 ? "_" : Integer.toHexString( pixel ) );
    }
    return result.toString();
  }

}
