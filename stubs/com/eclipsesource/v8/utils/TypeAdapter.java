// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8.utils;

public interface TypeAdapter {

  Object DEFAULT = new Object();

  Object adapt(int type, Object value);
}
