/*
 * Bridges the tabris.TextEncoder type to a TextEncoder bound to the shared context. Create ignores
 * the id and properties. Call handles only "encode", passing the "text" and "encoding" strings,
 * and returns null.
 */
package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextEncoder;

public class TextEncoderOperator extends AbstractOperator<TextEncoder> {

  private final TabrisContext tabrisContext;

  public TextEncoderOperator( TabrisContext tabrisContext ) {
    this.tabrisContext = tabrisContext;
  }

  @Override
  public String getType() {
    return "tabris.TextEncoder";
  }

  @Override
  public TextEncoder create( String id, Properties properties ) {
    return new TextEncoder( tabrisContext );
  }

  @Override
  public Object call( TextEncoder textEncoder, String method, Properties properties ) {
    // Any other method name is ignored, and the call still answers null.
    if( method.equals( "encode" ) ) {
      textEncoder.encode( properties.getString( "text" ), properties.getString( "encoding" ) );
    }
    return null;
  }

}
