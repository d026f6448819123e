// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8.debug;

import com.eclipsesource.v8.V8;

public class DebugHandler {

  public DebugHandler(V8 v8) {
  }
}
