package com.selnonex.tindrum.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.n;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the three bridge modules with React Native. a supplies the modules and b supplies no
 * view managers.
 */
public class OloReactPackage implements n {
  @Override
  public List<NativeModule> a(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new ReactNativeBridge(reactContext));
    modules.add(new PunchhNativeBridge(reactContext));
    modules.add(new OloRNBridge(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> b(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
