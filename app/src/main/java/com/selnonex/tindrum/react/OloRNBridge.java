package com.selnonex.tindrum.react;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selnonex.tindrum.MainApplication;

/**
 * React Native module registered under "OloRNBridge". It serves config, location and settings
 * calls from JS and pushes login, logout and view events to JS.
 */
@ReactModule(name = OloRNBridge.NAME)
public class OloRNBridge extends ReactContextBaseJavaModule {
  public static final String NAME = "OloRNBridge";
  /**
   * Fallbacks returned by the getters below when MainApplication has no value. They are never
   * assigned here, so the fallbacks are their initial values.
   */
  String BASE_URL = "";
  String OLO_PROVIDER = "";
  String OLO_KEY = "";
  String USER_NAME = "";
  String ACCESS_TOKEN = "";
  String TAB_HEADER = "0";
  ProgressDialog mProgressDialog = null;

  public OloRNBridge(ReactApplicationContext reactContext) {
    super(reactContext);
  }


  @Override
  public String getName() {
    return NAME;
  }

  /**
   * get access token
   */
  private String getAccessToken() {
    // Use the token from MainApplication.getInstance().getSignedInUser() only when the user is
    // non-null and the token is neither null nor empty. Otherwise return ACCESS_TOKEN.
    if (MainApplication.getInstance().getSignedInUser() != null && !TextUtils.
        isEmpty(MainApplication.getInstance().getSignedInUser().getAccessToken())) {
      return MainApplication.getInstance().getSignedInUser().getAccessToken();
    }

    return ACCESS_TOKEN;
  }

  /**
   * get Base Url
   */
  private String getBaseUrl() {
    // The same rule against MainApplication.getInstance().getOloConfig(): its value wins only when
    // getOloConfig() is non-null and the value is not null or empty.
    if (MainApplication.getInstance().getOloConfig() != null && !TextUtils.isEmpty(MainApplication.getInstance().
        getOloConfig().getOloBaseUrl())) {
      return MainApplication.getInstance().getOloConfig().getOloBaseUrl();
    }
    return BASE_URL;
  }

  private String getOloApiKeyAndroid() {
    if (MainApplication.getInstance().getOloConfig() != null && !TextUtils.isEmpty(MainApplication.getInstance().getOloConfig()
        .getOlo_api_key_android())) {
      return MainApplication.getInstance().getOloConfig().getOlo_api_key_android();
    }

    return OLO_KEY;
  }

  private String getOloProviderKey() {
    if (MainApplication.getInstance().getOloConfig() != null && !TextUtils.isEmpty(MainApplication.getInstance().getOloConfig()
        .getOloProviderKey())) {
      return MainApplication.getInstance().getOloConfig().getOloProviderKey();
    }

    return OLO_PROVIDER;
  }

  /**
   * get Logged User name
   */
  private String getOloUser() {
    if (MainApplication.getInstance().getSignedInUser() != null
        && !TextUtils.isEmpty(MainApplication.getInstance().getSignedInUser().getFirstName())) {
      return MainApplication.getInstance().getSignedInUser().getFirstName();
    }

    return USER_NAME;
  }

  /**
   * Static so native code can notify JS without a module instance. A null context drops the event,
   * and any exception while emitting is printed, not thrown.
   */
  public static void loginUser(ReactContext reactContext) {
    try {
      Log.e("loginUser", "loginUser OloRNBridge");
      if (reactContext != null) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("UserLoggedIn", null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void userLoggedOut(ReactContext reactContext) {
    try {
      Log.e("userLoggedOut", "userLoggedOut OloRNBridge");
      if (reactContext != null) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("UserLoggedOut", null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void viewWillAppear(ReactContext reactContext) {
    try {
      Log.e("viewWillAppear", "viewWillAppear OloRNBridge");
      if (reactContext != null) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ViewWillAppear", null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Always hands JS an empty map.
   */
  @ReactMethod
  public void getOloConfig(final Callback cb) {
    WritableMap params = Arguments.createMap();
    cb.invoke(params);
  }

  @ReactMethod
  public void hud(boolean showHud, String hudTitle, String hudMessage) {
  }

  @ReactMethod
  public void showLoginPage( ) {
  }

  @ReactMethod
  public void hideTabBar(boolean hidetabbar, boolean hideHeader) {
  }

  /**
   * Only the GPS provider is checked. When it is off, a dialog is shown and nothing is reported
   * back to JS. Any exception, including one from a missing activity, is only printed.
   */
  @ReactMethod
  public void isLocationProviderEnabled( ) {
    try {
      LocationManager lm = (LocationManager) getReactApplicationContext().
          getSystemService(Context.LOCATION_SERVICE);
      boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
      if (!isGpsEnabled) {
        new AlertDialog.Builder(getCurrentActivity()).setMessage("PLease Enable Location Service")
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isLocationPermissionEnable(Callback cb) {
    // PERMISSION_GRANTED means granted, any other value means not granted
    int permissionStatus = 1;
    // With no current activity, targetSdkVersion stays 0, so the result below is 0 (denied).
    int targetSdkVersion = 0;
    try {
      if (getCurrentActivity() == null) {
        permissionStatus = 1;
        targetSdkVersion = 0;
      } else {
        targetSdkVersion = getCurrentActivity().getApplicationInfo().targetSdkVersion;
        // The permission is checked only for apps targeting below M (23). For newer targets
        // permissionStatus is not consulted.
        if (targetSdkVersion < Build.VERSION_CODES.M) {
          permissionStatus = PermissionChecker.checkSelfPermission(getCurrentActivity(),
              Manifest.permission.ACCESS_FINE_LOCATION);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      permissionStatus = 1;
    }
    // Result codes: 1 granted, 0 denied, 2 unchecked because the target SDK is M or higher. For
    // example, target 22 with status PERMISSION_GRANTED gives 1.
    int result = 2;
    if (targetSdkVersion < Build.VERSION_CODES.M) {
      if (permissionStatus == PermissionChecker.PERMISSION_GRANTED) {
        result = 1; // When Enable
      } else {
        result = 0; //When Denied
      }
    }

    cb.invoke(result);
  }

  @ReactMethod
  public void ssoFailure( ) {
    Log.e("ssoFailure", "ssoFailure");
  }

  @ReactMethod
  public void openSettings( ) {
    try {
      // The package name is a fixed literal, so this opens the settings page of "com.selnonex.tindrum"
      // whatever the running package is.
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.parse("package:" + "com.selnonex.tindrum"));
      // started from the application context, so it needs its own task
      getReactApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  @ReactMethod
  public void userFavLocations(Callback cb) { }
}
