/*
 * Wraps one J2V8 runtime and picks, per instance, between two builds of the engine by checking
 * whether the V8 class has a two-argument executeSignedScript method. createV8Runtime sets the
 * debug flag, builds the runtime through the matching reflective factory, and then installs a
 * Window constructor whose prototype becomes the prototype of the global object. Script execution
 * branches on the same check: the signed variants pass the hash on, and the plain variants drop
 * it. Each reflective call unwraps InvocationTargetException, so callers get a RuntimeException
 * whose cause is the engine's own exception.
 */
package com.eclipsesource.tabris.android.internal.javascript;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.debug.DebugHandler;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * This class decouples the class that uses the V8 JavaScript engine from the engine itself, to
 * support secure and standard J2V8 dynamically via reflection.
 */
public class V8Facade {

  /**
   * Passed to the static V8.setFlags before each runtime is built, so the engine exposes its debug
   * object under the global name given here.
   */
  private static final String DEBUG_FLAG = "--expose-debug-as=__j2v8_Debug";
  /**
   * Assigned by the instance initializer before any constructor body runs, so createRuntime and
   * every executeScript overload can branch on it.
   */
  private final boolean isJ2V8Secure;
  private V8 v8;

  public static void setFlags(String flags) {
    V8.setFlags(flags);
  }

  public static V8Facade createV8Runtime(String globalObjectName, TabrisActivity activity, String externalFileDir) {
    // The flag is set before the runtime is created so that it applies to the runtime built on the
    // next line.
    V8Facade.setFlags(DEBUG_FLAG);
    V8Facade result = new V8Facade();
    result.createRuntime(globalObjectName, activity, externalFileDir);
    return result;
  }

  /**
   * The secure factory also receives the activity as an application context and an external file
   * directory; the plain factory takes only the global object name.
   */
  private void createRuntime(String globalObjectName, TabrisActivity activity, String externalFileDir) {
    if (isJ2V8Secure) {
      v8 = createV8SecureRuntimeReflectively(globalObjectName, activity, externalFileDir);
    } else {
      v8 = createV8RuntimeReflectively(globalObjectName);
    }
    initializeWindowPrototype(v8);
  }

  /**
   * Adds an empty JavaScript function named Window to the global object and makes its prototype
   * object the global's prototype. The callback does nothing and returns null. Both Java handles
   * can be released afterwards because the global's Window property and prototype link keep the
   * objects alive on the script side.
   */
  private void initializeWindowPrototype(V8 v8) {
    V8Function windowFunction = new V8Function(v8, new JavaCallback() {
      @Override
      public Object invoke(V8Object receiver, V8Array parameters) {
        return null;
      }
    });
    v8.add("Window", windowFunction);
    V8Object prototype = windowFunction.getObject("prototype");
    windowFunction.release();
    v8.setPrototype(prototype);
    prototype.release();
  }

  /**
   * In secure mode, prefix and postfix are ignored and fileName is used as the module path. In
   * plain mode they wrap the source, so prefix "(function(){", source "x()" and postfix "})" run
   * "(function(){x()})". The plain path never uses the hash.
   */
  public Object executeScript(String prefix, String sourceCode, String postfix, String fileName,
            int lineNumber, byte[] hash) {
    if (isJ2V8Secure) {
      return executeSignedModuleReflectively(sourceCode, fileName, lineNumber, hash);
    } else {
      return executeScriptReflectively(prefix + sourceCode + postfix, fileName, lineNumber);
    }
  }

  /**
   * Without a file name or line, the script runs through the two-argument form of either build.
   */
  public Object executeScript(String script, byte[] hash) {
    if (isJ2V8Secure) {
      return executeSignedScriptReflectively(script, hash);
    } else {
      return executeScriptReflectively(script);
    }
  }

  public Object executeScript(String javaScriptCode, String fileName, int lineNumber, byte[] hash) {
    if (isJ2V8Secure) {
      return executeSignedScriptReflectively(javaScriptCode, fileName, lineNumber, hash);
    } else {
      return executeScriptReflectively(javaScriptCode, fileName, lineNumber);
    }
  }

  public V8Object createV8Object() {
    return new V8Object(v8);
  }

  public V8Array createV8Array() {
    return new V8Array(v8);
  }

  public V8Object getObject(String key) {
    return v8.getObject(key);
  }

  public void pushValue(V8Array parameters, Object value) {
    V8ObjectUtils.pushValue(v8, parameters, value);
  }

  public void release(boolean ignoreLeaks) {
    v8.release(ignoreLeaks);
  }

  public Object getV8Result(Object result) {
    return V8ObjectUtils.getV8Result(v8, result);
  }

  public void add(String name, V8Object object) {
    v8.add(name, object);
  }

  public DebugHandler createDebugHandler() {
    return new DebugHandler(v8);
  }

  public boolean isJ2V8Secure() {
    return isJ2V8Secure;
  }

  /**
   * Only the presence of the method matters, and the Method found is discarded. If the lookup
   * fails, the plain build is assumed.
   */
  private static boolean isLinkedToJ2V8Secure() {
    boolean result = true;
    try {
      V8.class.getMethod("executeSignedScript", String.class, byte[].class);
    } catch (NoSuchMethodException e) {
      result = false;
    }
    return result;
  }

  {
    // Instance initializer, so the probe runs again for every new facade.
    isJ2V8Secure = isLinkedToJ2V8Secure();
  }

  private V8 createV8SecureRuntimeReflectively(String globalObjectName, Object applicationContext,
      String externalFileDir) {
    try {
      // Resolved at run time, so this class compiles and loads against a V8 class that lacks this
      // overload.
      Method method = V8.class.getMethod("createV8Runtime", String.class, Object.class, String.class);
      // The null receiver is used because createV8Runtime is invoked as a static method.
      return (V8) method.invoke(null, globalObjectName, applicationContext, externalFileDir);
    } catch (InvocationTargetException e) {
      // Unwraps the reflection wrapper so the cause is what the engine threw. Other reflective
      // failures, such as a missing method or no access, are wrapped as they are.
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private V8 createV8RuntimeReflectively(String globalObjectName) {
    try {
      Method method = V8.class.getMethod("createV8Runtime", String.class);
      return (V8) method.invoke(null, globalObjectName);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private Object executeSignedScriptReflectively(String script, byte[] hash) {
    try {
      Method method = V8.class.getMethod("executeSignedScript", String.class, byte[].class);
      // Invoked on the current runtime instance; primitive results come back boxed.
      return method.invoke(v8, script, hash);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private Object executeSignedScriptReflectively(String script, String scriptName, int line,
      byte[] hash) {
    try {
      Method method = V8.class.getMethod("executeSignedScript", String.class, String.class,
          int.class, byte[].class);
      return method.invoke(v8, script, scriptName, line, hash);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private Object executeSignedModuleReflectively(String script, String modulePath, int line,
      byte[] hash) {
    try {
      // Used only by the prefix/postfix overload, which passes its fileName here as the module
      // path.
      Method method = V8.class.getMethod("executeSignedModule", String.class, String.class,
          int.class, byte[].class);
      return method.invoke(v8, script, modulePath, line, hash);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private Object executeScriptReflectively(String script) {
    try {
      // Looked up reflectively like the other calls, even though both builds are expected to have
      // it.
      return V8.class.getMethod( "executeScript", String.class).invoke(v8, script);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private Object executeScriptReflectively(String script, String filename, int line) {
    try {
      return V8.class.getMethod( "executeScript", String.class, String.class, int.class)
              .invoke(v8, script, filename, line);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
