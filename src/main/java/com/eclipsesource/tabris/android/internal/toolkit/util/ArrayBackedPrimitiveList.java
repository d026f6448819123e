package com.eclipsesource.tabris.android.internal.toolkit.util;

/**
 * A list over the typed arrays of packed operations. Each operation reads its values through a
 * view that starts, per type, where the previous view stopped.
 */
public abstract class ArrayBackedPrimitiveList extends PrimitiveList {

  /**
   * The new view starts each type where previous stopped. A previous that is not array-backed
   * makes it start at zero.
   */
  public abstract ArrayBackedPrimitiveList createView( ArrayBackedPrimitiveListImpl.Index index,
                                                       ArrayBackedPrimitiveList previous );

  public static class IndexFactory {

    /**
     * The parameter chars are D for double, I for int, B for boolean, S for string and ? for a
     * slot with no packed data.
     */
    public static ArrayBackedPrimitiveListImpl.Index createIndex( char[] parameters ) {
      return new ArrayBackedPrimitiveListImpl.Index( parameters );
    }
  }

  public static class BackingStoreFactory {

    public static ArrayBackedPrimitiveListImpl.BackingStore create( double[] doubles, boolean[] booleans,
                                                                    String[] strings, int[] ints ) {
      return new ArrayBackedPrimitiveListImpl.BackingStore( doubles, booleans, strings, ints );
    }
  }

  public static class PrimitiveListFactory {

    /**
     * Returns the empty list that the first view is created from.
     */
    public static ArrayBackedPrimitiveList create( ArrayBackedPrimitiveListImpl.BackingStore backingStore ) {
      // It has no index, so it has size 0 and starts at 0 for every type, and the first view reads
      // from the start of each array.
      return new ArrayBackedPrimitiveListImpl( backingStore, null, new int[ ArrayBackedPrimitiveListImpl.TYPES.length() ] );
    }
  }

}
