/*
 * Checks that MainApplication's host registers exactly the three app modules, in the order
 * OloReactPackage creates them. It also checks that OloReactPackage supplies no view managers.
 */
package com.selnonex.tindrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.selnonex.tindrum.react.OloReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  @Test
  public void registersTheThreeModulesAndNoViewManagers() throws Exception {
    JsHost host = new JsHost();
    List<String> names = new ArrayList<>();
    for (NativeModule module : host.modules()) {
      names.add(module.getName());
    }
    // List equality compares by position, so changing the creation order in OloReactPackage fails
    // this check as well.
    assertEquals(List.of("ReactNativeBridge", "PunchhNativeComm", "OloRNBridge"), names);
    for (ReactPackage reactPackage : JsHost.packages()) {
      if (reactPackage instanceof OloReactPackage) {
        assertTrue(reactPackage.createViewManagers(host).isEmpty());
      }
    }
  }
}
