// Stand-in for the JavaScript engine binding, implemented over Mozilla Rhino.
package com.eclipsesource.v8;

import com.eclipsesource.v8.utils.TypeAdapter;
import com.eclipsesource.v8.utils.typedarrays.ArrayBuffer;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.typedarrays.NativeArrayBuffer;
import org.mozilla.javascript.typedarrays.NativeTypedArrayView;

public class V8 extends V8Object {

  private static final ContextFactory FACTORY = new ContextFactory() {
    @Override
    protected Context makeContext() {
      Context cx = super.makeContext();
      cx.setLanguageVersion(Context.VERSION_ES6);
      cx.setOptimizationLevel(-1);
      return cx;
    }
  };
  private static final V8Object UNDEFINED = new V8Object(null, null);

  final ScriptableObject scope;

  private V8(ScriptableObject scope) {
    super(null, scope);
    this.scope = scope;
    v8 = this;
  }

  public static V8 createV8Runtime(String globalAlias) {
    return run(cx -> {
      ScriptableObject scope = cx.initStandardObjects();
      if (globalAlias != null) {
        scope.put(globalAlias, scope, scope);
      }
      return new V8(scope);
    });
  }

  /**
   * Does nothing in this stub; J2V8 passes the flags to the V8 engine.
   */
  public static void setFlags(String flags) {
  }

  public static V8Value getUndefined() {
    return UNDEFINED;
  }

  public Object executeScript(String script) {
    return executeScript(script, "script", 1);
  }

  public Object executeScript(String script, String scriptName, int lineNumber) {
    return run(cx -> result(cx.evaluateString(scope, script, scriptName, lineNumber, null)));
  }

  /**
   * reportMemoryLeaks is ignored here; J2V8 with true checks for unreleased handles and throws if
   * any remain.
   */
  public void release(boolean reportMemoryLeaks) {
    release();
  }

  /** Runs the action in this thread's Context, entering (then exiting) one if none is current. */
  static <T> T run(ContextAction<T> action) {
    // Any thread may call in this stub; J2V8 ties a runtime to its locker's thread and throws on
    // access from another.
    Context cx = Context.getCurrentContext();
    boolean enter = cx == null;
    if (enter) {
      cx = FACTORY.enterContext();
    }
    try {
      return action.run(cx);
    } finally {
      if (enter) {
        Context.exit();
      }
    }
  }

  Function newFunction(JavaCallback callback) {
    return new BaseFunction(scope, ScriptableObject.getFunctionPrototype(scope)) {
      {
        setupDefaultPrototype();
      }

      @Override
      public Object call(Context cx, Scriptable s, Scriptable self, Object[] args) {
        try {
          V8Object receiver = self == scope ? V8.this : new V8Object(V8.this, self);
          V8Array parameters = new V8Array(V8.this, cx.newArray(scope, args.clone()));
          return toJs(cx, callback.invoke(receiver, parameters));
        } catch (RhinoException e) {
          throw e;
        } catch (RuntimeException e) {
          EcmaError error = ScriptRuntime.constructError("Error", String.valueOf(e.getMessage()));
          error.initCause(e);
          throw error;
        }
      }
    };
  }

  private static boolean isArray(Object js) {
    return js instanceof NativeArray || js instanceof NativeTypedArrayView;
  }

  /** JS value to the result of executeScript, executeFunction, call and get. */
  Object result(Object js) {
    if (js == Scriptable.NOT_FOUND || Undefined.isUndefined(js)) {
      return UNDEFINED;
    } else if (js instanceof Function) {
      return new V8Function(this, (Scriptable) js);
    } else if (isArray(js)) {
      return new V8Array(this, (Scriptable) js);
    } else if (js instanceof Scriptable) {
      return new V8Object(this, (Scriptable) js);
    } else if (js instanceof CharSequence) {
      return js.toString();
    } else if (js instanceof Number && !(js instanceof Integer)) {
      double d = ((Number) js).doubleValue();
      if (d == (int) d) {
        return (int) d;
      }
      return d;
    }
    return js;
  }

  /** JS value to plain Java: lists, maps, ArrayBuffer, adapted functions. */
  Object deep(Object js, TypeAdapter adapter) {
    if (js instanceof NativeArrayBuffer) {
      return new ArrayBuffer(((NativeArrayBuffer) js).getBuffer().clone());
    } else if (js instanceof Function) {
      V8Function function = new V8Function(this, (Scriptable) js);
      Object adapted = adapter == null ? TypeAdapter.DEFAULT : adapter.adapt(V8_FUNCTION, function);
      return adapted == TypeAdapter.DEFAULT ? function : adapted;
    } else if (isArray(js)) {
      List<Object> list = new ArrayList<>();
      for (Object element : V8Array.elements(new V8Array(this, (Scriptable) js))) {
        list.add(deep(element, adapter));
      }
      return list;
    } else if (js instanceof Scriptable) {
      Scriptable object = (Scriptable) js;
      Map<String, Object> map = new LinkedHashMap<>();
      for (Object id : object.getIds()) {
        Object value = id instanceof Integer
            ? object.get((Integer) id, object) : object.get(id.toString(), object);
        map.put(id.toString(), deep(value, adapter));
      }
      return map;
    }
    Object value = result(js);
    return value instanceof V8Value ? null : value;
  }

  /** Java value to JS. */
  Object toJs(Context cx, Object value) {
    if (value == null || value instanceof Boolean) {
      return value;
    } else if (value instanceof V8Value) {
      return ((V8Value) value).js();
    } else if (value instanceof Number) {
      return ((Number) value).doubleValue();
    } else if (value instanceof CharSequence) {
      return value.toString();
    } else if (value instanceof Map) {
      Scriptable object = cx.newObject(scope);
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        object.put(String.valueOf(entry.getKey()), object, toJs(cx, entry.getValue()));
      }
      return object;
    } else if (value instanceof Collection) {
      value = ((Collection<?>) value).toArray();
    } else if (value instanceof ArrayBuffer) {
      ByteBuffer bytes = ((ArrayBuffer) value).getByteBuffer();
      Scriptable buffer = cx.newObject(scope, "ArrayBuffer", new Object[] {bytes.remaining()});
      bytes.get(((NativeArrayBuffer) buffer).getBuffer());
      return buffer;
    }
    if (value.getClass().isArray()) {
      Object[] elements = new Object[Array.getLength(value)];
      for (int i = 0; i < elements.length; i++) {
        elements[i] = toJs(cx, Array.get(value, i));
      }
      return cx.newArray(scope, elements);
    }
    return value.toString();
  }
}
