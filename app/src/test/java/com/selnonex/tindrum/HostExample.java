/*
 * Runs the app's native modules end to end under Robolectric and prints each answer instead of
 * asserting it. It builds a JsHost and looks up modules by class. It then seeds the Punchh store,
 * a user through saveString and push data directly, drives callbacks and a promise, and finally
 * prints the events collected on the host.
 */
package com.selnonex.tindrum;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.selnonex.tindrum.react.OloRNBridge;
import com.selnonex.tindrum.react.PunchhNativeBridge;
import com.selnonex.tindrum.react.ReactNativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The example: React Native's part played under Robolectric. MainApplication starts from the
 * manifest, its registered package creates the modules, and JS's calls are made and printed.
 * Run with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
  /**
   * deepToString prints a callback's Object[] element by element, nested arrays included; for
   * example, print("x", 1, "a") prints x -> [1, a].
   */
  private static void print(String call, Object... answer) {
    System.out.println(call + " -> " + Arrays.deepToString(answer));
  }

  @Test
  public void run() throws Exception {
    JsHost host = new JsHost();
    print("registered modules", host.modules().stream().map(NativeModule::getName).toList());
    PunchhNativeBridge punchh = host.module(PunchhNativeBridge.class);
    ReactNativeBridge react = host.module(ReactNativeBridge.class);

    punchh.saveString("{\"firstName\":\"Ann\"}", "userData");
    punchh.getString("userData", args -> print("PunchhNativeComm.getString(userData)", args));
    punchh.getAppInfo(args -> print("PunchhNativeComm.getAppInfo", args));

    // Written straight into the store under pn_data before getPendingPNData, which reads pending
    // push data from that key.
    com.punchh.a.a_2.e().f().a("pn_data", "[{\"i\":\"1\",\"t\":\"Welcome\",\"f\":\"true\"}]");
    // Only a resolve is printed, because no reject callback is given.
    react.getPendingPNData(new PromiseImpl(args -> print("ReactNativeBridge.getPendingPNData", args), null));

    // The secret must be set before signedRequest; without it the callback comes back with no
    // arguments, as ReactNativeBridgeTest shows.
    System.setProperty("punchh.app.secret", "example-secret");
    react.signedRequest("/api/users", "{}", args -> print("ReactNativeBridge.signedRequest", args));

    host.module(OloRNBridge.class).isLocationPermissionEnable(args -> print("OloRNBridge.isLocationPermissionEnable", args));
    // loginUser is static and emits through the context passed in, so its event lands in
    // host.events, which is printed on the next line.
    OloRNBridge.loginUser(host);
    print("events emitted to JS", host.events.toArray());
  }
}
