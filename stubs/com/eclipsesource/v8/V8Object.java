// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8;

import com.eclipsesource.v8.utils.TypeAdapter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8Object extends V8Value {

  final Scriptable obj;

  public V8Object(V8 v8) {
    this(v8, V8.run(cx -> cx.newObject(v8.scope)));
  }

  V8Object(V8 v8, Scriptable obj) {
    super(v8);
    this.obj = obj;
  }

  @Override
  public boolean isUndefined() {
    return obj == null;
  }

  @Override
  Object js() {
    return obj == null ? Undefined.instance : obj;
  }

  @Override
  public Object toJava(TypeAdapter adapter) {
    return obj == null ? null : V8.run(cx -> v8.deep(obj, adapter));
  }

  public V8 getRuntime() {
    return v8;
  }

  public V8Object registerJavaMethod(JavaCallback callback, String jsName) {
    Object function = v8.newFunction(callback);
    V8.run(cx -> {
      ScriptableObject.putProperty(obj, jsName, function);
      return null;
    });
    return this;
  }

  public V8Object registerJavaMethod(JavaVoidCallback callback, String jsName) {
    return registerJavaMethod((JavaCallback) (receiver, parameters) -> {
      callback.invoke(receiver, parameters);
      return V8.getUndefined();
    }, jsName);
  }

  public V8Object registerJavaMethod(Object object, String methodName, String jsName,
      Class<?>[] parameterTypes) {
    Method method;
    try {
      method = object.getClass().getMethod(methodName, parameterTypes);
      method.setAccessible(true);
    } catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(e);
    }
    return registerJavaMethod((JavaCallback) (receiver, parameters) -> {
      Object[] args = new Object[parameterTypes.length];
      for (int i = 0; i < args.length; i++) {
        Object value = parameters.raw(i);
        boolean none = value == null || Undefined.isUndefined(value);
        args[i] = none && !parameterTypes[i].isPrimitive()
            ? null : Context.jsToJava(value, parameterTypes[i]);
      }
      try {
        return method.invoke(object, args);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        throw cause instanceof RuntimeException
            ? (RuntimeException) cause : new RuntimeException(cause);
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }, jsName);
  }

  public void executeVoidFunction(String name, V8Array parameters) {
    executeFunction(name, parameters);
  }

  public Object executeFunction(String name, V8Array parameters) {
    return V8.run(cx -> {
      Object function = ScriptableObject.getProperty(obj, name);
      if (!(function instanceof Function)) {
        throw new RuntimeException(name + " is not a function");
      }
      return v8.result(((Function) function).call(cx, v8.scope, obj, V8Array.elements(parameters)));
    });
  }

  public boolean contains(String key) {
    return V8.run(cx -> ScriptableObject.hasProperty(obj, key));
  }

  /**
   * Any object value is wrapped as an array here and other values give null; J2V8 throws
   * V8ResultUndefined when the value is not an array.
   */
  public V8Array getArray(String key) {
    Object value = V8.run(cx -> ScriptableObject.getProperty(obj, key));
    return value instanceof Scriptable ? new V8Array(v8, (Scriptable) value) : null;
  }

  public V8Object getObject(String key) {
    Object value = V8.run(cx -> v8.result(ScriptableObject.getProperty(obj, key)));
    return value instanceof V8Object ? (V8Object) value : null;
  }

  public V8Object add(String key, V8Value value) {
    V8.run(cx -> {
      ScriptableObject.putProperty(obj, key, value == null ? null : value.js());
      return null;
    });
    return this;
  }

  public void setPrototype(V8Object prototype) {
    obj.setPrototype(prototype == null ? null : prototype.obj);
  }
}
