/*
 * Binds a GraphicalContext to the Composite that the registry holds under the required "parent"
 * id. The operations map turns an operation name into the IGcOperation that executes it. "draw"
 * applies the operations and then invalidates the canvas so that it is repainted.
 */
package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.util.PrimitiveList;
import com.eclipsesource.tabris.android.internal.toolkit.view.Composite;
import com.eclipsesource.tabris.android.internal.toolkit.view.GraphicalContext;
import com.eclipsesource.tabris.android.internal.toolkit.view.gc.ClearRectGcOperation;
import com.eclipsesource.tabris.android.internal.toolkit.view.gc.IGcOperation;
import com.eclipsesource.tabris.android.internal.toolkit.view.gc.PackedGcOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws on the canvas named by "parent": "init" {width, height} makes its bitmap, "draw" runs
 * {packedOperations} or {operations: [[name, arguments...], ...]}.
 */
public class GraphicalContextOperator extends AbstractOperator<GraphicalContext> {

  private final TabrisContext tabrisContext;
  /**
   * Holds two entries, "clearRect" and "packedOperations"; PackedGcOperation is constructed with
   * this same map.
   */
  private final Map<String, IGcOperation> operations = new HashMap<>();

  public GraphicalContextOperator( TabrisActivity activity, TabrisContext tabrisContext ) {
    this.tabrisContext = tabrisContext;
    operations.put( "clearRect", new ClearRectGcOperation( activity ) );
    operations.put( "packedOperations", new PackedGcOperation( operations ) );
  }

  @Override
  public String getType() {
    return "tabris.GraphicalContext";
  }

  @Override
  public GraphicalContext create( String id, Properties properties ) {
    String parent = properties.getStringChecked( "parent" );
    return new GraphicalContext( tabrisContext.getObjectRegistry().getObject( parent, Composite.class ) );
  }

  @Override
  public Object call( GraphicalContext gc, String method, Properties properties ) {
    if( method.equals( "init" ) ) {
      // The width and height may arrive as any Number; intValue truncates them, e.g. 100.7 gives
      // 100.
      gc.init( ( ( Number )properties.get( "width" ) ).intValue(), ( ( Number )properties.get( "height" ) ).intValue() );
    } else if( method.equals( "draw" ) ) {
      // When "packedOperations" is present, it is used and "operations" is not read.
      if( properties.hasProperty( "packedOperations" ) ) {
        operations.get( "packedOperations" ).execute( gc, PrimitiveList.wrap( properties.getList( "packedOperations", Object.class ) ) );
      } else {
        for( Object operation : properties.getList( "operations", List.class ) ) {
          List<Object> values = ( List<Object> )operation;
          // The first element of each list names the operation, and the whole list, name included,
          // is passed on as its arguments.
          operations.get( values.get( 0 ) ).execute( gc, PrimitiveList.wrap( values ) );
        }
      }
      // Invalidation runs after every "draw", even when no operations were given.
      gc.getCanvasView().invalidate();
    }
    return null;
  }

}
