// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8.utils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

public class V8ObjectUtils {

  private V8ObjectUtils() {
  }

  public static void pushValue(V8 v8, V8Array array, Object value) {
    array.push(value);
  }

  public static Object getV8Result(V8 v8, Object value) {
    if (value == null) {
      return null;
    }
    V8Array holder = new V8Array(v8).push(value);
    return holder.get(0);
  }

  public static Object getValue(V8Array array, int index, TypeAdapter adapter) {
    Object value = array.get(index);
    return value instanceof V8Value ? ((V8Value) value).toJava(adapter) : value;
  }

  @SuppressWarnings("unchecked")
  public static Map<String, Object> toMap(V8Object object, TypeAdapter adapter) {
    Object value = object == null ? null : object.toJava(adapter);
    return value instanceof Map ? (Map<String, Object>) value : null;
  }

  @SuppressWarnings("unchecked")
  public static List<Object> toList(V8Array array, TypeAdapter adapter) {
    Object value = array == null ? null : array.toJava(adapter);
    return value instanceof List ? (List<Object>) value : null;
  }

  /** Copies the array into buffer (1: int[], 2: double[], 3: boolean[], 4: String[]). */
  public static Object getTypedArray(V8Array array, int type, Object buffer) {
    int length = array.length();
    Class<?> component = type == 1 ? int.class
        : type == 2 ? double.class : type == 3 ? boolean.class : String.class;
    Object result = buffer != null && buffer.getClass().getComponentType() == component
        && Array.getLength(buffer) >= length ? buffer : Array.newInstance(component, length);
    for (int i = 0; i < length; i++) {
      Object value = array.get(i);
      value = value instanceof V8Value ? null : value;
      // A non-number counts as 0 here, or false for booleans; J2V8 throws V8ResultUndefined for an
      // element of the wrong type.
      Number number = value instanceof Number ? (Number) value : 0;
      if (type == 1) {
        ((int[]) result)[i] = number.intValue();
      } else if (type == 2) {
        ((double[]) result)[i] = number.doubleValue();
      } else if (type == 3) {
        boolean flag = value instanceof Boolean ? (Boolean) value : number.doubleValue() != 0;
        ((boolean[]) result)[i] = flag;
      } else {
        ((String[]) result)[i] = value == null ? null : value.toString();
      }
    }
    return result;
  }
}
