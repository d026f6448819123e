/*
 * Clears a rectangle of the canvas to fully transparent pixels for the "clearRect" drawing
 * command, reading x, y, width and height from properties 1 to 4 and leaving property 0 unread.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view.gc;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.util.PrimitiveList;
import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;

public class ClearRectGcOperation extends AbstractGcOperation {

  private static final String OPERATION = "clearRect";
  private static final char[] PARAMETERS = new char[] { '?', 'D', 'D', 'D', 'D' };

  public ClearRectGcOperation(TabrisActivity tabrisActivity) {
    super(tabrisActivity, OPERATION, PARAMETERS);
  }

  @Override
  public void execute(GraphicalContext gc, PrimitiveList properties) {
    assertPropertiesSize(properties, 5);
    float x = properties.getAsFloat(1);
    float y = properties.getAsFloat(2);
    float width = properties.getAsFloat(3);
    float height = properties.getAsFloat(4);
    // The current clip bounds are kept so the clip can be set back after clearing.
    Rect clipBounds = gc.getCanvas().getClipBounds();
    // REPLACE limits drawing to the target rectangle only, so the clear below cannot touch pixels
    // outside it.
    gc.getCanvas().clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
    // CLEAR mode erases the pixels rather than painting transparent over them.
    gc.getCanvas().drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    // Sets the clip back to the saved rectangle so later operations draw with the earlier clip.
    gc.getCanvas().clipRect(clipBounds, Region.Op.REPLACE);
  }

}
