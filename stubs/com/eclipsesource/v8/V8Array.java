// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8Array extends V8Object {

  public V8Array(V8 v8) {
    this(v8, V8.run(cx -> cx.newArray(v8.scope, 0)));
  }

  V8Array(V8 v8, Scriptable obj) {
    super(v8, obj);
  }

  static Object[] elements(V8Array array) {
    Object[] elements = new Object[array == null ? 0 : array.length()];
    for (int i = 0; i < elements.length; i++) {
      elements[i] = array.raw(i);
    }
    return elements;
  }

  Object raw(int index) {
    Object value = V8.run(cx -> ScriptableObject.getProperty(obj, index));
    return value == Scriptable.NOT_FOUND ? Undefined.instance : value;
  }

  public V8Array push(Object value) {
    V8.run(cx -> {
      ScriptableObject.putProperty(obj, length(), v8.toJs(cx, value));
      return null;
    });
    return this;
  }

  public int length() {
    Object length = V8.run(cx -> ScriptableObject.getProperty(obj, "length"));
    return length instanceof Number ? ((Number) length).intValue() : 0;
  }

  /**
   * Any value is coerced with JS toString here, and undefined gives null; J2V8 throws
   * V8ResultUndefined unless the element is a string.
   */
  public String getString(int index) {
    Object value = raw(index);
    boolean none = value == null || Undefined.isUndefined(value);
    return none ? null : V8.run(cx -> Context.toString(value));
  }

  public boolean getBoolean(int index) {
    // Any value is coerced here; J2V8 throws for a non-boolean element.
    return Context.toBoolean(raw(index));
  }

  public Object get(int index) {
    return v8.result(raw(index));
  }

  public V8Object getObject(int index) {
    Object value = get(index);
    return value instanceof V8Object ? (V8Object) value : null;
  }

  public V8Array getArray(int index) {
    Object value = raw(index);
    return value instanceof Scriptable ? new V8Array(v8, (Scriptable) value) : null;
  }
}
