/*
 * Connects one JavaScript runtime to the native widget layer. The constructor creates the runtime
 * and installs a console object. start builds a bridge object with eight Java callbacks
 * (loadAndExecute, load, listen, get, set, destroy, create, call) and hands it to the script
 * function tabris._start. Calls from script are converted to Java values and forwarded to
 * NativeBridge, while notifyEvent goes the other way through tabris._notify and converts its
 * result back to Java. After a successful shutDown, v8 is null, so notifyEvent and evaluateScript
 * return null.
 */
package com.eclipsesource.tabris.android.internal.javascript;

import android.support.annotation.VisibleForTesting;

import com.eclipsesource.tabris.android.Properties;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.ParamCheck;
import com.eclipsesource.tabris.android.internal.javascript.resource.ResourceLoader;
import com.eclipsesource.tabris.android.internal.javascript.resource.ResourceTypeAdapter;
import com.eclipsesource.tabris.android.internal.javascript.resource.StringResourceTypeAdapter;
import com.eclipsesource.tabris.android.internal.toolkit.IAbsoluteUriBuilder;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V8JavaScriptBridge {

  private final Console console;
  private final IAbsoluteUriBuilder uriBuilder;
  /**
   * Null when the test constructor is used, so conversions that pass it get no adapter there.
   */
  private final JsFunctionTypeAdapter typeAdapter;
  private TabrisActivity activity;
  private V8Facade v8;
  private NativeBridge nativeBridge;
  /**
   * Set by start and kept only so shutDown can release it.
   */
  private V8Object nativeBridgeObject;

  public V8JavaScriptBridge(final TabrisActivity activity, Console console,
      IAbsoluteUriBuilder uriBuilder) {
    this.activity = ParamCheck.notNull(activity, TabrisActivity.class);
    this.console = console;
    this.uriBuilder = uriBuilder;
    // The package name is passed as the external file directory, which only the secure factory
    // uses.
    v8 = V8Facade.createV8Runtime("global", activity, activity.getPackageName());
    initializeConsole(v8, console, v8.createV8Object());
    typeAdapter = new JsFunctionTypeAdapter(activity);
  }

  // For test purposes only:
  private V8JavaScriptBridge(TabrisActivity activity, Console console, V8Facade runtime) {
    this.activity = ParamCheck.notNull(activity, TabrisActivity.class);
    this.console = console;
    uriBuilder = null;
    typeAdapter = null;
    v8 = runtime;
    initializeConsole(v8, console, v8.createV8Object());
  }

  public V8Facade getRuntime() {
    return v8;
  }

  void initializeConsole(V8Facade v8, Console console, V8Object consoleObj) {
    // Exposes console.print(a, b) to script, dispatching to the Console method named print that
    // takes two Strings.
    consoleObj.registerJavaMethod(console, "print", "print", new Class<?>[]{String.class, String.class});
    v8.add("console", consoleObj);
    // Only the Java handle is released; the global console property keeps the object alive for
    // script.
    consoleObj.release();
  }

  /**
   * nativeBridge must be assigned before the register calls: registerLoadAndExecute captures the
   * current value at registration, while the other callbacks read the field when script invokes
   * them.
   */
  V8Object createNativeBridge(V8Object jsBridge) {
    ResourceTypeAdapter<String> resourceTypeAdapter = new StringResourceTypeAdapter<String>();
    ResourceLoader<String> resourceLoader = new ResourceLoader<String>(activity, uriBuilder,
        resourceTypeAdapter);
    nativeBridge = new NativeBridge(activity, console, resourceLoader);
    registerLoadAndExecute(jsBridge);
    registerLoad(jsBridge);
    registerListen(jsBridge);
    registerGet(jsBridge);
    registerSet(jsBridge);
    registerDestroy(jsBridge);
    registerCreate(jsBridge);
    registerCall(jsBridge);
    return jsBridge;
  }

  private void registerLoadAndExecute(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new LoadAndExecuteCallback(v8, nativeBridge), "loadAndExecute");
  }

  private void registerLoad(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new JavaCallback() {
      public Object invoke(V8Object receiver, V8Array parameters) {
        return nativeBridge.load(parameters.getString(0));
      }
    }, "load");
  }

  private void registerListen(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new JavaVoidCallback() {
      public void invoke(V8Object receiver, V8Array parameters) {
        // Arguments are read by position: two strings, then a boolean.
        nativeBridge.listen(
            parameters.getString( 0 ),
            parameters.getString( 1 ),
            parameters.getBoolean( 2 ));
      }
    }, "listen");
  }

  private void registerGet(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new JavaCallback() {
      public Object invoke(V8Object receiver, V8Array parameters) {
        Object result = nativeBridge.get(parameters.getString(0), parameters.getString(1));
        // Converts the Java result into V8 values so script can read maps and lists.
        return v8.getV8Result(result);
      }
    }, "get");
  }

  private void registerSet(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new JavaVoidCallback() {
      public void invoke(V8Object receiver, V8Array parameters) {
        String id = parameters.getString(0);
        // Converts the second argument into Java collections or primitives, with typeAdapter
        // handling values it covers.
        Object value = V8ObjectUtils.getValue(parameters, 1, typeAdapter);
        nativeBridge.set(id, value);
      }
    }, "set");
  }

  private void registerDestroy(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new JavaVoidCallback() {
      public void invoke(V8Object receiver, V8Array parameters) {
        nativeBridge.destroy(parameters.getString(0));
      }
    }, "destroy");
  }

  private void registerCreate(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new JavaVoidCallback() {
      public void invoke(V8Object receiver, V8Array parameters) {
        String id = parameters.getString( 0 );
        String type = parameters.getString(1);
        Object properties = V8ObjectUtils.getValue( parameters, 2, typeAdapter );
        // A missing or null properties argument becomes an empty map, so create never receives
        // null from this path.
        if (properties == null) {
          properties = new HashMap<String, Object>();
        }
        nativeBridge.create( id, type, properties );
      }
    }, "create");
  }

  private void registerCall(V8Object jsBridge) {
    jsBridge.registerJavaMethod(new JavaCallback() {
      @Override
      public Object invoke(V8Object receiver, V8Array parameters) {
        String id = parameters.getString(0);
        String method = parameters.getString(1);
        Object result;
        // draw reads its third argument as a raw V8Object so packed operations can be pulled out
        // directly; the finally releases it even if handleDraw throws.
        if (method.equals("draw")) {
          V8Object drawProperties = parameters.getObject(2);
          try {
            result = handleDraw(id, drawProperties);
          } finally {
            drawProperties.release();
          }
        } else {
          Object value = V8ObjectUtils.getValue(parameters, 2, typeAdapter);
          // As in create, a null argument is replaced by an empty map.
          if (value == null) {
            value = new HashMap<String, Object>();
          }
          result = nativeBridge.call(id, method, value);
          result = v8.getV8Result(result);
        }
        return result;
      }
    }, "call");
  }

  private Object handleDraw(String id, V8Object drawProperties) {
    Object result;
    // Packed operations skip the generic map conversion; any other draw payload is converted to a
    // map, with null becoming an empty one.
    if (drawProperties.contains("packedOperations")) {
      Map<String, Object> properties = createPackedOperationsProperties(drawProperties);
      result = nativeBridge.call(id, "draw", properties);
      result = v8.getV8Result(result);
    } else {
      Object v = V8ObjectUtils.toMap(drawProperties, typeAdapter);
      if (v == null) {
        v = new HashMap<String, Object>();
      }
      result = nativeBridge.call(id, "draw", (Map<String, Object>) v);
      result = v8.getV8Result(result);
    }
    return result;
  }

  /**
   * Requires a global tabris object with a _start function, so the scripts that define it must
   * have run first. nativeBridgeObject is not released here; it stays alive until shutDown.
   */
  public void start() {
    nativeBridgeObject = createNativeBridge(v8.createV8Object());
    V8Array parameters = v8.createV8Array();
    parameters.push(nativeBridgeObject);
    V8Object tabris = null;
    try {
      // The finally releases parameters and, if it was obtained, tabris, even when getObject or
      // _start throws.
      tabris = v8.getObject("tabris");
      tabris.executeVoidFunction("_start", parameters);
    } finally {
      parameters.release();
      if (tabris != null) {
        tabris.release();
      }
    }
  }

  public Object notifyEvent(String id, String event, Object params) {
    Object result = null;
    if (activity != null && v8 != null) {
      if (activity.isDebugMode()) {
        activity.logDebug("outgoing-operation", "'Notify\' " + id + " of \'" + event + "\' with arguments " + params);
      }
      V8Object tabris = v8.getObject("tabris");
      V8Array parameters = v8.createV8Array();
      try {
        v8.pushValue(parameters, id);
        v8.pushValue(parameters, event);
        v8.pushValue(parameters, params);
        // If _notify throws, result stays null and the error is shown in a dialog, unless the
        // activity is finishing.
        result = sanitizeV8Result( tabris.executeFunction( "_notify", parameters ) );
      } catch (Exception e) {
        if (!activity.isFinishing()) {
          new JavaScriptErrorDialog(activity).show(e);
        }
      } finally {
        parameters.release();
        tabris.release();
      }
    }
    return result;
  }

  /**
   * Converts a script return value to plain Java: undefined becomes null, an array becomes a List,
   * any other object becomes Properties over its map, and primitives pass through. The V8Array
   * test must come before V8Object because V8Array extends V8Object. Converted handles are
   * released after copying.
   */
  private Object sanitizeV8Result(Object result) {
    Object sanitized = result;
    if (result instanceof V8Value && ((V8Value)result).isUndefined()) {
      sanitized = null;
    } else if (result instanceof V8Array) {
      V8Array array = (V8Array)result;
      sanitized = V8ObjectUtils.toList(array, typeAdapter);
      array.release();
    } else if (result instanceof V8Object) {
      V8Object object = (V8Object)result;
      Object map = V8ObjectUtils.toMap(object, typeAdapter);
      sanitized = new Properties((Map<String, Object>) map);
      object.release();
    }
    return sanitized;
  }

  public Object evaluateScript(String script, byte[] hash) {
    Object result = null;
    if (v8 != null) {
      result = v8.executeScript(script, hash);
    }
    return result;
  }

  /**
   * The bridge object is released before the runtime that owns it. activity is cleared last, so it
   * is still set when the catch logs an error.
   */
  public void shutDown() {
    try {
      if (nativeBridge != null) {
        nativeBridgeObject.release();
      }
      if (v8 != null) {
        v8.release(false);
        v8 = null;
      }
      activity = null;
    } catch (Exception e) {
      activity.logError("Error during shutdown.", e);
    }
  }

  private V8Array[] getTypedArrays(V8Array arraysArray) {
    // Exactly five arrays are read, in the fixed order that loadTypedArrays indexes: opcodes,
    // doubles, booleans, strings, ints.
    V8Array[] v8TypedArrays = new V8Array[ 5 ];
    for( int i = 0; i < v8TypedArrays.length; i++ ) {
      v8TypedArrays[ i ] = arraysArray.getArray( i );
    }
    return v8TypedArrays;
  }

  /**
   * Static buffers shared by every draw call and every bridge instance, starting at 10 elements
   * each. Each field is reassigned to whatever getTypedArray returns. The lists handed to
   * NativeBridge reference these arrays, so the next packed draw overwrites the data an earlier
   * call received.
   */
  static class PackedOpsData {
    private final static int INITIAL_ARRAY_SIZE = 10;
    static int[] opCodes = new int[INITIAL_ARRAY_SIZE];
    static double[] doubles = new double[INITIAL_ARRAY_SIZE];
    static boolean[] booleans = new boolean[INITIAL_ARRAY_SIZE];
    static String[] strings = new String[INITIAL_ARRAY_SIZE];
    static int[] ints = new int[INITIAL_ARRAY_SIZE];
  }

  int loadTypedArrays(V8Array[] v8TypedArrays) {
    // Each type code passed pairs with the array type cast on its line; the current buffer is
    // offered for reuse.
    PackedOpsData.opCodes = (int[])V8ObjectUtils.getTypedArray(v8TypedArrays[0], 1, PackedOpsData.opCodes);
    PackedOpsData.doubles = (double[])V8ObjectUtils.getTypedArray(v8TypedArrays[1], 2, PackedOpsData.doubles);
    PackedOpsData.booleans = (boolean[])V8ObjectUtils.getTypedArray(v8TypedArrays[2], 3, PackedOpsData.booleans);
    PackedOpsData.strings = (String[])V8ObjectUtils.getTypedArray(v8TypedArrays[3], 4, PackedOpsData.strings);
    PackedOpsData.ints = (int[])V8ObjectUtils.getTypedArray(v8TypedArrays[4], 1, PackedOpsData.ints);
    // The opcode count tells the receiver how many entries are valid, because reused buffers can
    // hold leftover entries beyond it.
    return v8TypedArrays[0].length();
  }
  /**
   * Builds the list in positional order, the five arrays and then the count. For example, 3
   * opcodes gives [opCodes, doubles, booleans, strings, ints, 3].
   */
  List<Object> createPackedOperationsParameters(int operationsLength) {
    List<Object> parameters = new ArrayList<Object>();
    parameters.add(PackedOpsData.opCodes);
    parameters.add(PackedOpsData.doubles);
    parameters.add(PackedOpsData.booleans);
    parameters.add(PackedOpsData.strings);
    parameters.add(PackedOpsData.ints);
    parameters.add(operationsLength);
    return parameters;
  }

  void releaseArrays(V8Array[] v8TypedArrays) {
    for (int i = 0; i < v8TypedArrays.length; i++) {
      v8TypedArrays[i].release();
    }
  }
  Map<String, Object> createPackedOperationsProperties(List<Object> parameters) {
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put("packedOperations", parameters);
    return properties;
  }
  /**
   * The five sub-array handles and the outer array are released in the finally, even if loading
   * fails. The result is a map with the single key packedOperations.
   */
  private Map<String, Object> createPackedOperationsProperties(V8Object drawProperties) {
    V8Array packedOperations = drawProperties.getArray("packedOperations");
    V8Array[] v8TypedArrays = getTypedArrays(packedOperations);
    List<Object> parameters;
    try {
      int operationsLength = loadTypedArrays(v8TypedArrays);
      parameters = createPackedOperationsParameters(operationsLength);
    } finally {
      releaseArrays(v8TypedArrays);
      packedOperations.release();
    }
    return createPackedOperationsProperties(parameters);
  }

  @VisibleForTesting
  public static V8JavaScriptBridge createTestV8JavaScriptBridge(TabrisActivity activity, Console console, V8Facade runtime) {
    return new V8JavaScriptBridge(activity, console, runtime);
  }
}
