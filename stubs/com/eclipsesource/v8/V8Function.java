// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class V8Function extends V8Object {

  public V8Function(V8 v8, JavaCallback callback) {
    this(v8, v8.newFunction(callback));
  }

  V8Function(V8 v8, Scriptable obj) {
    super(v8, obj);
  }

  public Object call(V8Object receiver, V8Array parameters) {
    Scriptable self = receiver == null || receiver.obj == null ? v8.scope : receiver.obj;
    Object[] args = V8Array.elements(parameters);
    return V8.run(cx -> v8.result(((Function) obj).call(cx, v8.scope, self, args)));
  }
}
