/*
 * Reads the values of packed operations out of four shared typed arrays. An Index records each
 * parameter's type and its place among the values of that type. Each view's starts add the
 * previous view's starts to that view's per-type counts, so consecutive views walk through the
 * arrays without overlapping. Get combines the start and the offset to pick the array element.
 */
package com.eclipsesource.tabris.android.internal.toolkit.util;

public class ArrayBackedPrimitiveListImpl extends ArrayBackedPrimitiveList {

  /**
   * The position of each letter is the type code, used by the switch in get and as the slot in
   * starts and counts. The order must match that switch.
   */
  static final String TYPES = "DBSI";

  private final BackingStore backingStore;
  private final Index index;
  private final int[] starts;

  ArrayBackedPrimitiveListImpl( BackingStore backingStore, Index index, int[] starts ) {
    this.backingStore = backingStore;
    this.index = index;
    this.starts = starts;
  }

  @Override
  public ArrayBackedPrimitiveList createView( Index index, ArrayBackedPrimitiveList previous ) {
    int[] starts = new int[ TYPES.length() ];
    if( previous instanceof ArrayBackedPrimitiveListImpl ) {
      ArrayBackedPrimitiveListImpl previousView = ( ArrayBackedPrimitiveListImpl )previous;
      for( int type = 0; type < starts.length; type++ ) {
        // An Index of "DIS" starting at all zeros makes the next view start at double 1, boolean
        // 0, string 1 and int 1. The first empty list has no index and adds nothing.
        starts[ type ] = previousView.starts[ type ] + ( previousView.index == null ? 0 : previousView.index.counts[ type ] );
      }
    }
    return new ArrayBackedPrimitiveListImpl( backingStore, index, starts );
  }

  @Override
  public Object get( int position ) {
    int type = index.types[ position ];
    // A parameter char outside TYPES, such as '?', has type -1, so get returns null and the offset
    // is never used.
    int offset = type < 0 ? 0 : starts[ type ] + index.offsets[ position ];
    switch( type ) {
      case 0:
        return backingStore.doubles[ offset ];
      case 1:
        return backingStore.booleans[ offset ];
      case 2:
        return backingStore.strings[ offset ];
      case 3:
        return backingStore.ints[ offset ];
      default:
        return null;
    }
  }

  @Override
  public int size() {
    // The empty list made without an index reports size 0.
    return index == null ? 0 : index.types.length;
  }

  /**
   * For each parameter, its type and its place among the values of that type.
   */
  public static class Index {

    private final int[] types;
    private final int[] offsets;
    private final int[] counts = new int[ TYPES.length() ];

    Index( char[] parameters ) {
      types = new int[ parameters.length ];
      offsets = new int[ parameters.length ];
      for( int i = 0; i < parameters.length; i++ ) {
        types[ i ] = TYPES.indexOf( parameters[ i ] );
        if( types[ i ] >= 0 ) {
          // For "DSD" this gives types [0, 2, 0] and offsets [0, 0, 1], and leaves two doubles and
          // one string in counts.
          offsets[ i ] = counts[ types[ i ] ]++;
        }
      }
    }
  }

  public static class BackingStore {

    private final double[] doubles;
    private final boolean[] booleans;
    private final String[] strings;
    private final int[] ints;

    BackingStore( double[] doubles, boolean[] booleans, String[] strings, int[] ints ) {
      this.doubles = doubles;
      this.booleans = booleans;
      this.strings = strings;
      this.ints = ints;
    }
  }

}
