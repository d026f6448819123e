// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8;

import com.eclipsesource.v8.utils.TypeAdapter;

public abstract class V8Value {

  public static final int V8_FUNCTION = 7;

  V8 v8;
  private boolean released;

  V8Value(V8 v8) {
    this.v8 = v8;
  }

  public boolean isUndefined() {
    return false;
  }

  /**
   * This only marks the value released and later use still works, unlike J2V8, which throws.
   */
  public void release() {
    released = true;
  }

  public boolean isReleased() {
    return released || v8 != null && v8 != this && v8.isReleased();
  }

  /** Deep JS to Java conversion (lists, maps, ArrayBuffer), used by V8ObjectUtils. */
  public abstract Object toJava(TypeAdapter adapter);

  abstract Object js();
}
