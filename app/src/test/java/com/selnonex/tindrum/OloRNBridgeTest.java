/*
 * Tests OloRNBridge through the module instance that OloReactPackage creates on a JsHost. It
 * covers the static event emitters, the Olo config callback, the GPS dialog, the
 * location-permission codes, the settings intent and the calls that have no effect on Android.
 * Each test gets a new JsHost, so events and activity state start fresh. answers collects what the
 * callbacks receive, in call order.
 */
package com.selnonex.tindrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.selnonex.tindrum.react.OloRNBridge;
import com.selnonex.tindrum.react.ReactNativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OloRNBridgeTest {
  /**
   * Field initialisers run before the constructor body, so host already exists when module() is
   * called on it.
   */
  private final JsHost host = new JsHost();
  private final OloRNBridge bridge;
  private final List<Object> answers = new ArrayList<>();

  public OloRNBridgeTest() throws Exception {
    bridge = host.module(OloRNBridge.class);
  }

  @Test
  public void emitsLoginLogoutAndViewEventsWithNoData() {
    OloRNBridge.loginUser(host);
    OloRNBridge.userLoggedOut(host);
    OloRNBridge.viewWillAppear(host);
    // A null context must be ignored: it throws nothing and adds no event.
    OloRNBridge.loginUser(null);
    // a context with no JS side throws while emitting: printed, not thrown
    OloRNBridge.userLoggedOut(new ReactApplicationContext(host.activity));
    // The events carry null data, which is why Arrays.asList is used here: List.of rejects null
    // elements.
    assertEquals(List.of(Arrays.asList("UserLoggedIn", null), Arrays.asList("UserLoggedOut", null),
        Arrays.asList("ViewWillAppear", null)), host.events);
  }

  @Test
  public void getOloConfigHandsAnEmptyMap() {
    bridge.getOloConfig(args -> answers.add(args[0]));
    // No Olo config is stored in this fresh setup, yet the callback still receives a map, just one
    // with no entries.
    assertTrue(((ReadableMap) answers.get(0)).toHashMap().isEmpty());
  }

  @Test
  public void asksForLocationServiceOnlyWhenGpsIsOff() {
    LocationManager locationManager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
    // With GPS on, no dialog may appear, so the latest dialog stays null.
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    bridge.isLocationProviderEnabled();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    bridge.isLocationProviderEnabled();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // The message text is matched exactly, spelling and capitals included.
    assertEquals("PLease Enable Location Service", shadowOf(dialog).getMessage());
  }

  @Test
  public void reportsLocationPermissionByTargetSdkAndGrant() {
    // The expected codes, in order: 2 with Robolectric's default target SDK and no grant, 0 once
    // the target is 22, 1 after ACCESS_FINE_LOCATION is granted, and 0 once onHostDestroy leaves
    // no current activity.
    bridge.isLocationPermissionEnable(args -> answers.add(args[0]));
    host.activity.getApplicationInfo().targetSdkVersion = 22;
    bridge.isLocationPermissionEnable(args -> answers.add(args[0]));
    shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    bridge.isLocationPermissionEnable(args -> answers.add(args[0]));
    host.onHostDestroy();
    bridge.isLocationPermissionEnable(args -> answers.add(args[0]));
    assertEquals(List.of(2, 0, 1, 0), answers);
  }

  @Test
  public void openSettingsShowsTheAppDetailsInANewTask() throws Exception {
    bridge.openSettings();
    host.module(ReactNativeBridge.class).openSettings();
    // Two intents were started, one per openSettings call, and getNextStartedActivity returns them
    // in order, so both are checked the same way.
    for (int i = 0; i < 2; i++) {
      Intent intent = shadowOf(host.activity.getApplication()).getNextStartedActivity();
      assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
      assertEquals("package:com.selnonex.tindrum", intent.getDataString());
      // Masking with & requires NEW_TASK while still allowing any other flags.
      assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
  }

  @Test
  public void callsThatDoNothingOnAndroidDoNothing() throws Exception {
    // None of these calls may have a visible effect: no callback, no event and no started
    // activity. Only ssoFailure leaves a log line.
    bridge.hud(true, "title", "message");
    bridge.showLoginPage();
    bridge.hideTabBar(true, true);
    bridge.ssoFailure();
    // userFavLocations is handed a callback but does not invoke it here, so answers stays empty.
    bridge.userFavLocations(args -> answers.add(args));
    host.module(ReactNativeBridge.class).isShowStripe(true);
    host.module(ReactNativeBridge.class).handleDone();
    host.module(com.selnonex.tindrum.react.PunchhNativeBridge.class).clearAllStoredData();
    assertTrue(answers.isEmpty() && host.events.isEmpty());
    assertNull(shadowOf(host.activity.getApplication()).getNextStartedActivity());
    // Exactly one entry is expected under the ssoFailure log tag.
    assertEquals(1, ShadowLog.getLogsForTag("ssoFailure").size());
  }
}
