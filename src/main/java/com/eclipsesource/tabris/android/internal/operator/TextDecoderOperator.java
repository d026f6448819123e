/*
 * Bridges the tabris.TextDecoder type to a TextDecoder bound to the shared context. Create makes a
 * fresh decoder and ignores the id and properties. Call forwards only "decode", passing the bytes
 * of the "data" buffer and the "encoding" name, and returns null for every method name.
 */
package com.eclipsesource.tabris.android.internal.operator;

import com.eclipsesource.tabris.android.AbstractOperator;
import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.toolkit.view.TextDecoder;
import com.eclipsesource.v8.utils.typedarrays.ArrayBuffer;

public class TextDecoderOperator extends AbstractOperator<TextDecoder> {

  private final TabrisContext tabrisContext;

  public TextDecoderOperator( TabrisContext tabrisContext ) {
    this.tabrisContext = tabrisContext;
  }

  @Override
  public String getType() {
    return "tabris.TextDecoder";
  }

  @Override
  public TextDecoder create( String id, Properties properties ) {
    return new TextDecoder( tabrisContext );
  }

  @Override
  public Object call( TextDecoder textDecoder, String method, Properties properties ) {
    if( method.equals( "decode" ) ) {
      // The "data" property must hold an ArrayBuffer; any other value fails the cast, and a
      // missing one fails at getByteBuffer.
      ArrayBuffer data = ( ArrayBuffer )properties.get( "data" );
      textDecoder.decode( data.getByteBuffer(), properties.getString( "encoding" ) );
    }
    return null;
  }

}
