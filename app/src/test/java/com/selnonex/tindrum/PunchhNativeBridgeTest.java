/*
 * Tests PunchhNativeBridge on a JsHost. It covers the static event emitters, the settings
 * callbacks, the string store shared across module instances, push-token logging, notification
 * clearing, and the app-info and version-notes maps. The version-notes map is compared with
 * ReactNativeBridge's. Device make and model come from ShadowBuild, and the API URL comes from the
 * punchh.api.url system property.
 */
package com.selnonex.tindrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.selnonex.tindrum.react.PunchhNativeBridge;
import com.selnonex.tindrum.react.ReactNativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PunchhNativeBridgeTest {
  private final JsHost host = new JsHost();
  private final PunchhNativeBridge bridge;
  private final List<Object> answers = new ArrayList<>();

  public PunchhNativeBridgeTest() throws Exception {
    bridge = host.module(PunchhNativeBridge.class);
  }

  @After
  public void clearApiUrl() {
    // System properties last for the whole JVM, so a URL set by one test would otherwise carry
    // over into the next.
    System.clearProperty("punchh.api.url");
  }

  @Test
  public void emitsPunchhEventsToJs() {
    JavaOnlyMap userInfo = JavaOnlyMap.of("t", "hello");
    PunchhNativeBridge.emitDeviceIdUpdateEvent(host);
    PunchhNativeBridge.onPNReceived(host, userInfo);
    PunchhNativeBridge.pnTokenReceived(host, "token");
    // Null contexts are dropped silently, so these three calls add nothing to events.
    PunchhNativeBridge.emitDeviceIdUpdateEvent(null);
    PunchhNativeBridge.onPNReceived(null, userInfo);
    PunchhNativeBridge.pnTokenReceived(null, "token");
    // DeviceIdUpdate carries null and needs Arrays.asList; the other two events carry non-null
    // data, so List.of works for them.
    assertEquals(List.of(Arrays.asList("DeviceIdUpdate", null), List.of("onPNReceived", userInfo),
        List.of("pnTokenReceived", "token")), host.events);
  }

  @Test
  public void settingsCallbacksGiveTheirValues() {
    // answers::add stores each callback's whole Object[]; the assertion prints each array so all
    // six can be compared in one string.
    bridge.getAPIClientID(answers::add);
    bridge.getAppSecretKey(answers::add);
    bridge.getAPIHeader(answers::add);
    bridge.getAPIURL(answers::add);
    bridge.isProdUrl(answers::add);
    bridge.getAndroidVersionCode(answers::add);
    // The client ID and secret arrive as the configured strings. Header, API URL and isProdUrl
    // call back with no arguments, which print as []. The version code arrives as 40.
    assertEquals("[[YOUR_PUNCHH_CLIENT_ID], [YOUR_PUNCHH_APP_SECRET], [], [], [], [40]]",
        answers.stream().map(args -> Arrays.toString((Object[]) args)).toList().toString());
  }

  @Test
  public void storesStringsAcrossInstancesAndRegistersPushTokenWithUserData() throws Exception {
    bridge.saveString("push-token", "gcm_token");
    // A second host builds a separate module instance. Reading the value there shows that saved
    // strings live in shared storage rather than in the module.
    PunchhNativeBridge other = new JsHost().module(PunchhNativeBridge.class);
    other.getString("gcm_token", args -> answers.add(args[0]));
    other.deleteString("gcm_token");
    // The delete made through the other instance is seen here, so null comes back.
    bridge.getString("gcm_token", args -> answers.add(args[0]));
    assertEquals(Arrays.asList("push-token", null), answers);

    bridge.saveString("push-token", "gcm_token");
    // By this point both a token and user data are saved; the test requires the token to appear in
    // some log line under the Punchh tag.
    bridge.saveString("{\"firstName\":\"Ann\"}", "userData");
    assertTrue(ShadowLog.getLogsForTag("Punchh").stream().anyMatch(log -> log.msg.contains("push-token")));
  }

  @Test
  public void clearAllNotificationsCancelsThemAll() {
    NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = new Notification.Builder(host, "channel").build();
    // The two notifications use different ids, so both stay posted until cleared.
    manager.notify(1, notification);
    manager.notify(2, notification);
    bridge.clearAllNotifications();
    assertEquals(0, shadowOf(manager).size());

    // Even with no current activity after onHostDestroy, clearing must still cancel every
    // notification.
    host.onHostDestroy();
    manager.notify(3, notification);
    bridge.clearAllNotifications();
    assertEquals(0, shadowOf(manager).size());
  }

  @Test
  public void getAppInfoDescribesDeviceAndApp() {
    ShadowBuild.setManufacturer("MAKER");
    ShadowBuild.setModel("MODEL");
    // The production URL comes from the app's string resource; pointing punchh.api.url at it is
    // what makes isProduction "true", while the localhost URL below gives "false".
    String production = host.getString(R.string.BASE_PRODUCTION_API);
    System.setProperty("punchh.api.url", production);
    bridge.getAppInfo(args -> answers.add(args[0]));
    System.setProperty("punchh.api.url", "http://localhost/");
    bridge.getAppInfo(args -> answers.add(args[0]));

    ReadableMap info = (ReadableMap) answers.get(0);
    // Every value in the map is a string, including appBuildNo and isProduction, so getString is
    // used throughout.
    assertEquals("MAKER-MODEL", info.getString("deviceModel"));
    assertEquals("Tindrum", info.getString("appName"));
    assertEquals("3.4", info.getString("appVersion"));
    assertEquals("40", info.getString("appBuildNo"));
    assertEquals("true", info.getString("isProduction"));
    assertEquals(production, info.getString("apiURL"));
    ReadableMap second = (ReadableMap) answers.get(1);
    assertEquals("false", second.getString("isProduction"));
    // The device id is the same on both calls, so it is made once and then reused.
    assertEquals(info.getString("punchhAppDeviceID"), second.getString("punchhAppDeviceID"));
  }

  @Test
  public void versionNotesNameOsAndModel() throws Exception {
    ShadowBuild.setManufacturer("MAKER");
    ShadowBuild.setModel("MODEL");
    bridge.getVersionNotesData(args -> answers.add(args[0]));
    host.module(ReactNativeBridge.class).getVersionNotesData(args -> answers.add(args[0]));
    ReadableMap punchh = (ReadableMap) answers.get(0);
    ReadableMap react = (ReadableMap) answers.get(1);
    // The two bridges differ only in os: PunchhNativeBridge sends the Android release and
    // ReactNativeBridge the fixed text android. model joins make and model with a space, unlike
    // deviceModel's hyphen.
    assertEquals(Build.VERSION.RELEASE, punchh.getString("os"));
    assertEquals("android", react.getString("os"));
    for (ReadableMap notes : List.of(punchh, react)) {
      assertEquals("40", notes.getString("version"));
      assertEquals("MAKER MODEL", notes.getString("model"));
      // storeID equals the app's package name.
      assertEquals("com.selnonex.tindrum", notes.getString("storeID"));
    }
  }
}
