/*
 * Each call hands React Native new ReactNativeBridge, PunchhNativeBridge and OloRNBridge instances
 * that share the given application context; the package adds no native views of its own.
 */
package com.selnonex.tindrum.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the three bridge modules with React Native. createNativeModules supplies the modules and
 * createViewManagers supplies no view managers.
 */
public class OloReactPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Fresh module instances are built on every call, so instance state such as the card token is
    // not carried over from an earlier list.
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new ReactNativeBridge(reactContext));
    modules.add(new PunchhNativeBridge(reactContext));
    modules.add(new OloRNBridge(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
