/*
 * Tests ReactNativeBridge on a JsHost: the credit-card token, request signing, client settings,
 * screen brightness and the one-time hand-over of pending push data. Promise results go through
 * promise(), and callback results go straight into answers. store() reaches the Punchh string
 * store so tests can seed it or inspect it directly.
 */
package com.selnonex.tindrum;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnonex.tindrum.react.ReactNativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeBridgeTest {
  private final JsHost host = new JsHost();
  private final ReactNativeBridge bridge;
  private final List<Object> answers = new ArrayList<>();

  public ReactNativeBridgeTest() throws Exception {
    bridge = host.module(ReactNativeBridge.class);
  }

  /** A JS promise that records what it is resolved with. */
  private PromiseImpl promise() {
    // Resolve records its first argument and reject records the whole argument array, so a
    // rejection would show up as an Object[] and fail the equality checks.
    return new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args));
  }

  private com.punchh.e.a_2 store() {
    return com.punchh.a.a_2.e().f();
  }

  @Test
  public void creditCardTokenIsTheLastOneSet() {
    // Before any set, the token resolves to the empty string, not null.
    bridge.getCreditCardToken(null, promise());
    bridge.setCreditCardToken("first");
    bridge.setCreditCardToken("second");
    bridge.getCreditCardToken(null, promise());
    // Each set replaces the previous token, so only the last one is kept.
    assertEquals(List.of("", "second"), answers);
  }

  @Test
  public void signedRequestCallsBackWithTheSignatureOnly() throws Exception {
    // Without punchh.app.secret, signing cannot be done; the callback still fires, but with no
    // arguments rather than an error.
    bridge.signedRequest("/api/me", "{}", args -> answers.add(args.length));
    assertEquals(List.of(0), answers);
    answers.clear();
    System.setProperty("punchh.app.secret", "secret");
    try {
      bridge.signedRequest("/api/me", "{}", args -> answers.add(args[0]));
      // The callback carries only the signature, which is compared with a direct signing call on
      // the same path and body.
      assertEquals(List.of(com.punchh.f.c.a("/api/me", "{}")), answers);
    } finally {
      // Cleared in finally so that a failed assertion cannot leave the secret set for later tests
      // in the same JVM.
      System.clearProperty("punchh.app.secret");
    }
  }

  @Test
  public void getClientConfigGivesTheClientSettings() {
    bridge.getClientConfig(args -> answers.add(args[0]));
    assertEquals(List.of(com.punchh.f.c.e()), answers);
  }

  @Test
  public void brightnessGoesFullAndBack() {
    WindowManager.LayoutParams attributes = host.activity.getWindow().getAttributes();
    attributes.screenBrightness = 0.4f;
    bridge.setFullBrightness();
    assertEquals(1f, attributes.screenBrightness, 0);
    // The old brightness is saved as text before it is raised to 1; 0.4f becomes "0.4".
    assertEquals("0.4", store().b("screenBrightness"));
    bridge.setOrignalBrightness();
    assertEquals(0.4f, attributes.screenBrightness, 0);

    // A stored value that is not a number, and then no stored value at all, must both leave the
    // brightness untouched at 0.7.
    store().a("screenBrightness", "bright");
    attributes.screenBrightness = 0.7f;
    bridge.setOrignalBrightness();
    store().a("screenBrightness");
    bridge.setOrignalBrightness();
    assertEquals(0.7f, attributes.screenBrightness, 0);

    // With no current activity, setFullBrightness does nothing, so the window keeps 0.7.
    host.onHostDestroy();
    bridge.setFullBrightness();
    assertEquals(0.7f, attributes.screenBrightness, 0);
  }

  @Test
  public void pendingPushDataIsHandedOverOnce() {
    // Nothing is stored yet, so the promise resolves with an empty pn_array rather than an error.
    bridge.getPendingPNData(promise());
    store().a("pn_data", "[{\"i\":\"7\",\"t\":\"Hi\",\"f\":\"true\"},{\"t\":\"Bye\"}]");
    bridge.getPendingPNData(promise());
    bridge.getPendingPNData(promise());

    assertEquals(0, ((ReadableMap) answers.get(0)).getArray("pn_array").size());
    ReadableArray entries = ((ReadableMap) answers.get(1)).getArray("pn_array");
    // Key f comes out renamed to isFirstVisitString, while the other keys pass through unchanged;
    // the second entry keeps only t.
    assertEquals(Map.of("i", "7", "t", "Hi", "isFirstVisitString", "true"), entries.getMap(0).toHashMap());
    assertEquals(Map.of("t", "Bye"), entries.getMap(1).toHashMap());
    // The third call gets an empty array again, which shows the second call cleared pn_data after
    // reading it.
    assertEquals(0, ((ReadableMap) answers.get(2)).getArray("pn_array").size());
  }
}
