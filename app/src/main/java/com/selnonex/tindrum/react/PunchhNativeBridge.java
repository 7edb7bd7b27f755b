/*
 * Exposes a React Native module named PunchhNativeComm that replies to JavaScript through
 * callbacks and pushes native events to JavaScript. The static emitters take a ReactContext and do
 * nothing when it is null. Otherwise they send a named event through the device event emitter with
 * no payload, a map or a token string. Instance methods reply with fixed literals or Build
 * details, or pass string keys to com.punchh.e.a_2. Several methods invoke their callback with no
 * arguments or do nothing.
 */
package com.selnonex.tindrum.react;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selnonex.tindrum.R;
import com.punchh.e.c;

@ReactModule(name = PunchhNativeBridge.NAME)
public class PunchhNativeBridge extends ReactContextBaseJavaModule  {
  /**
   * JavaScript finds the module by this name, not by the class name.
   */
  public static final String NAME = "PunchhNativeComm";

  public PunchhNativeBridge(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
  /**
   * Unlike the OloRNBridge emitters, any exception thrown by getJSModule or emit here is not
   * caught.
   */
  public static void emitDeviceIdUpdateEvent( ReactContext reactContext) {
    if(reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("DeviceIdUpdate", null);
    }
  }

  public static void onPNReceived( ReactContext reactContext, WritableMap userInfo) {
    if(reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onPNReceived", userInfo);
    }
  }

  public static void pnTokenReceived( ReactContext reactContext, String token) {
    if(reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pnTokenReceived", token);
    }
  }

  /**
   * Replies with a fixed literal rather than any stored value. getAppInfo reports the same literal
   * under appClientID.
   */
  @ReactMethod
  public void getAPIClientID(Callback cb) {
    String clientID = "YOUR_PUNCHH_CLIENT_ID";
    cb.invoke(clientID);
  }

  @ReactMethod
  public void getAppSecretKey(Callback cb) {
    String appSecretKey   = "YOUR_PUNCHH_APP_SECRET";
    cb.invoke(appSecretKey);
  }

  /**
   * Invokes the callback with no arguments, so JavaScript receives no value. getAPIURL and
   * isProdUrl do the same.
   */
  @ReactMethod
  public void getAPIHeader(Callback cb) {
    cb.invoke();
  }

  @ReactMethod
  public void getAPIURL(Callback cb) {
    cb.invoke();
  }

  @ReactMethod
  public void clearAllStoredData() {
    // TODO: Implement some actually useful functionality
  }


  /**
   * Whatever b(key) returns, including null, goes to the callback unchanged.
   */
  @ReactMethod
  public void getString(String key, final Callback cb) {
    String val = com.punchh.e.a_2.a(getReactApplicationContext().getApplicationContext()).b(key);
    cb.invoke(val);
  }

  @ReactMethod
  public void deleteString(String key) {
    com.punchh.e.a_2.a(getReactApplicationContext().getApplicationContext()).a(key);
  }

  @ReactMethod
  public void clearAllNotifications() {
    Activity activity = getCurrentActivity();
    // Falls back to the application context when no activity is attached.
    Context context = activity != null ? activity : getReactApplicationContext();
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();
  }

  /**
   * The parameters come as value then key, but the call below passes key then value.
   */
  @ReactMethod
  public void saveString(String value, String key) {
    com.punchh.e.a_2.a(getReactApplicationContext().getApplicationContext()).a(key, value);

    // Only the exact key userData triggers this step. It reads gcm_token through the React context
    // itself rather than its application context and passes the result to c.a.
    if(key.equals("userData")){
      String gcmToken = com.punchh.e.a_2.a(getReactApplicationContext()).b("gcm_token");
      c.a(gcmToken);
    }
  }

  @ReactMethod
  public void getAppInfo(final Callback cb) {
    final ReactApplicationContext reactContext = getReactApplicationContext();
    WritableMap settingsInfo = Arguments.createMap();
    settingsInfo.putString("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL);
    settingsInfo.putString("systemName", "Android");
    settingsInfo.putString("systemVersion", Build.VERSION.RELEASE);
    settingsInfo.putString("deviceScale", "");
    settingsInfo.putString("appName", reactContext.getString(R.string.app_name));
    settingsInfo.putString("appVersion", "3.4");
    settingsInfo.putString("appBuildNo", String.valueOf(40));
    settingsInfo.putString("storeID", "com.selnonex.tindrum");
    // isProduction is the text true only when the URL from com.punchh.b.a_2.a() exactly equals the
    // BASE_PRODUCTION_API string resource. The same URL is sent under apiURL.
    settingsInfo.putString("isProduction", String.valueOf(com.punchh.b.a_2.a().equals(getReactApplicationContext().
        getBaseContext().getString(R.string.BASE_PRODUCTION_API))));
    settingsInfo.putString("apiURL", com.punchh.b.a_2.a());
    settingsInfo.putString("apiHeader", "");
    settingsInfo.putString("appClientID", "YOUR_PUNCHH_CLIENT_ID");
    settingsInfo.putString("appSecretKey", "YOUR_PUNCHH_APP_SECRET");

    settingsInfo.putString("user-agent", "");
    settingsInfo.putString("punchhAppDeviceID", com.punchh.f.a_2.b(reactContext));
    cb.invoke(settingsInfo);
  }

  @ReactMethod
  public void getVersionNotesData(final Callback cb) {
    WritableMap selfApiResData = Arguments.createMap();
    selfApiResData.putString("version", String.valueOf(40));
    selfApiResData.putString("os", Build.VERSION.RELEASE);
    selfApiResData.putString("model", Build.MANUFACTURER + " " + Build.MODEL);
    selfApiResData.putString("storeID", "com.selnonex.tindrum");
    cb.invoke(selfApiResData);
  }

  @ReactMethod
  public void isProdUrl( final Callback cb) {
    cb.invoke();
  }

  @ReactMethod
  public void getAndroidVersionCode( final Callback cb) {
    // A fixed literal, the same number sent as appBuildNo and version.
    int versionCode = 40;
    cb.invoke(versionCode);
  }
}
