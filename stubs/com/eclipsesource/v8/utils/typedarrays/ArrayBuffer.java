// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8.utils.typedarrays;

import java.nio.ByteBuffer;

public class ArrayBuffer {

  private final byte[] bytes;

  public ArrayBuffer(byte[] bytes) {
    this.bytes = bytes;
  }

  public ByteBuffer getByteBuffer() {
    return ByteBuffer.wrap(bytes);
  }
}
