/*
 * Plays React Native's bridge context in JVM tests. It wraps the Robolectric application and
 * resumes a real test Activity, so modules have a current activity. It also swaps the JS event
 * emitter for one that appends [name, data] to events. modules() reads the package list from
 * MainApplication's host by reflection and asks only OloReactPackage for modules on this context.
 * Each call therefore builds fresh module instances, and module(type) returns the first one of
 * that class.
 */
package com.selnonex.tindrum;

import android.app.Activity;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays React Native's host under Robolectric: the context of the running MainApplication with an
 * activity resumed, whose JS side records each event emitted to it as [name, data].
 */
public class JsHost extends ReactApplicationContext {
  public final List<List<Object>> events = new ArrayList<>();
  /**
   * setup() drives the activity through create, start and resume, so it is live before
   * onHostResume hands it to this context.
   */
  public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  public JsHost() {
    super(RuntimeEnvironment.getApplication());
    // Without this, getCurrentActivity gives null and the activity-based module calls take their
    // no-activity path; tests call onHostDestroy to clear it again.
    onHostResume(activity);
  }

  @Override
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    // Every JS module request gets this emitter. The cast works only for RCTDeviceEventEmitter, so
    // asking for any other interface throws ClassCastException.
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> events.add(Arrays.asList(name, data));
    return jsInterface.cast(emitter);
  }

  /** The packages that MainApplication's ReactNativeHost registers, read as React Native does. */
  public static List<ReactPackage> packages() throws Exception {
    ReactNativeHost host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    // getPackages is protected on ReactNativeHost, so it is made accessible and invoked on the
    // app's real host.
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    return (List<ReactPackage>) getPackages.invoke(host);
  }

  /** The modules that the registered packages create on this context, as JS reaches them. */
  public List<NativeModule> modules() throws Exception {
    List<NativeModule> modules = new ArrayList<>();
    for (ReactPackage reactPackage : packages()) {
      // MainReactPackage's core modules are skipped, and the app's own modules are built anew each
      // time modules() runs.
      if (reactPackage instanceof com.selnonex.tindrum.react.OloReactPackage) {
        modules.addAll(reactPackage.createNativeModules(this));
      }
    }
    return modules;
  }

  public <T extends NativeModule> T module(Class<T> type) throws Exception {
    for (NativeModule module : modules()) {
      if (type.isInstance(module)) {
        return type.cast(module);
      }
    }
    // If no package creates that class, the calling test fails instead of getting null.
    throw new AssertionError(type + " is not registered");
  }
}
