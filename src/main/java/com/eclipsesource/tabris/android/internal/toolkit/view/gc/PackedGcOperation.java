/*
 * Runs a batch of drawing commands sent as parallel arrays: property 0 holds opcodes, properties 1
 * to 4 hold double, boolean, string and int arrays, and property 5 holds the command count. The
 * constructor looks up each named operation in the given map and builds an index from that
 * operation's parameter signature. execute wraps the four value arrays in one shared list and, for
 * each opcode, creates a view over it through the matching index and passes that view to the
 * operation.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view.gc;

import com.eclipsesource.tabris.android.internal.toolkit.util.ArrayBackedPrimitiveList;
import com.eclipsesource.tabris.android.internal.toolkit.util.ArrayBackedPrimitiveListImpl;
import com.eclipsesource.tabris.android.internal.toolkit.util.PrimitiveList;
import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;

import java.util.Map;

public class PackedGcOperation extends AbstractGcOperation {

  private static final String OPERATION = "packedOperations";
  /**
   * Opcodes are 1-based positions in this array, so opcode 5 selects "clearRect"; reordering the
   * entries changes what incoming opcodes mean.
   */
  private static final String[] OPERATIONS = new String[] { "arc", "arcTo", "beginPath", "bezierCurveTo", "clearRect", "closePath",
                                                           "fill", "fillRect", "fillStyle", "fillText", "lineCap", "lineJoin", "lineTo",
                                                           "lineWidth", "moveTo", "quadraticCurveTo", "rect", "restore", "rotate",
                                                           "save", "scale", "setTransform", "stroke", "strokeRect", "strokeStyle",
                                                           "strokeText", "textAlign", "textBaseline", "transform", "translate", "font" };
  private static final char[] PARAMETERS = new char[] { '?', '?', '?', '?', '?', 'I' };
  /**
   * Parallel to OPERATIONS; a slot stays null when the map has no operation under that name.
   */
  private final IGcOperation[] gcOperations;
  private final ArrayBackedPrimitiveListImpl.Index[] indices;

  public PackedGcOperation(Map<String, IGcOperation> gcOperations) {
    super(OPERATION, PARAMETERS);
    this.gcOperations = new IGcOperation[OPERATIONS.length];
    this.indices = new ArrayBackedPrimitiveListImpl.Index[OPERATIONS.length];
    for(int i = 0; i < OPERATIONS.length; i++) {
      IGcOperation gcOperation = gcOperations.get(OPERATIONS[i]);
      if(gcOperation != null) {
        this.gcOperations[i] = gcOperation;
        // The index is built from the operation's own parameter signature, so each view gives its
        // operation the number and types of values it declares.
        indices[i] = ArrayBackedPrimitiveList.IndexFactory.createIndex(gcOperation.getParameters());
      }
    }
  }

  private ArrayBackedPrimitiveListImpl.BackingStore createBackingStore(PrimitiveList properties) {
    // Each cast throws ClassCastException if the sender put a different array type at that
    // position.
    double[] doubles = (double[])properties.get(1);
    boolean[] booleans = (boolean[])properties.get(2);
    String[] strings = (String[])properties.get(3);
    int[] integers = (int[])properties.get(4);
    return ArrayBackedPrimitiveList.BackingStoreFactory.create(doubles, booleans, strings, integers);
  }

  private ArrayBackedPrimitiveList createPrimitiveList(PrimitiveList properties) {
    return ArrayBackedPrimitiveList.PrimitiveListFactory.create(createBackingStore(properties));
  }

  @Override
  public void execute(GraphicalContext gc, PrimitiveList properties) {
    int[] opCodes = (int[])properties.get(0);
    ArrayBackedPrimitiveList data = createPrimitiveList(properties);
    // Each view is passed into the next createView call instead of starting from null every time.
    ArrayBackedPrimitiveList view = null;
    // Only the first numberOfOperations opcodes are read, even if the opcode array is longer.
    int numberOfOperations = (Integer)properties.get(5);
    for(int i = 0; i < numberOfOperations; i++) {
      int opCode = opCodes[i];
      // An opcode of 0, a negative opcode or one above 31 is skipped without error.
      if(opCode > 0 && opCode <= OPERATIONS.length) {
        IGcOperation gcOperation = gcOperations[opCode - 1];
        ArrayBackedPrimitiveListImpl.Index index = indices[opCode - 1];
        view = data.createView(index, view);
        gcOperation.execute(gc, view);
      }
    }
  }

}
