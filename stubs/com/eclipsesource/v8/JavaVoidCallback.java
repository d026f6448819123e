// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8;

public interface JavaVoidCallback {

  void invoke(V8Object receiver, V8Array parameters);
}
