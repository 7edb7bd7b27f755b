/*
 * Exposes a React Native module named ReactNativeBridge for a card token, for calls into
 * com.punchh.f.c, for screen brightness, for the app settings page and for pending push data.
 * setCreditCardToken writes the token into an instance field and getCreditCardToken reads it back,
 * so the token lasts only as long as this module instance. setFullBrightness saves the previous
 * brightness under the key screenBrightness and setOrignalBrightness reads that key back. A
 * restore therefore needs a prior full-brightness call. Window changes are queued on the current
 * activity's UI thread.
 */
package com.selnonex.tindrum.react;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnonex.tindrum.MainApplication;
import com.punchh.f.c;

@ReactModule(name = ReactNativeBridge.NAME)
public class ReactNativeBridge extends ReactContextBaseJavaModule {
  public static final String NAME = "ReactNativeBridge";
  private Object lock = new Object();

  public ReactNativeBridge(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void isShowStripe(boolean isShow) {
  }

  @ReactMethod
  public void setCreditCardToken(String token) {
    this.token = token;
  }
  /**
   * The options map is ignored. The promise resolves with the stored token, which is an empty
   * string until setCreditCardToken runs.
   */
  @ReactMethod
  public void getCreditCardToken(ReadableMap options, Promise promise) {
            try {
      promise.resolve(token);
    } catch (Exception e) {
      promise.reject("");
    }
  }
  String token = "";

  @ReactMethod
  public void signedRequest(String endpoint, String payload, Callback cb) {
    try {
      // If c.a throws, the callback is invoked with no value.
      cb.invoke(c.a(endpoint, payload));
    } catch (Exception e) {
      e.printStackTrace();
      cb.invoke();
    }
  }

  /**
   * Unlike signedRequest, a failure here is only printed and the callback is never invoked, so
   * JavaScript gets no reply.
   */
  @ReactMethod
  public void getClientConfig(Callback cb) {
    try {
      cb.invoke(c.e());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void handleDone() {
  }

  @ReactMethod
  public void setFullBrightness() {
    // With no attached activity the call returns at once and nothing is saved.
    if (getCurrentActivity() != null) {
      getCurrentActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            WindowManager.LayoutParams lp = getCurrentActivity().getWindow().getAttributes();
            // A window that never set its own brightness reports BRIGHTNESS_OVERRIDE_NONE (-1), so
            // "-1.0" is saved. A set value of 0.5 is saved as "0.5".
            float screenBrightness = lp.screenBrightness;
            // Sets this window's brightness to full and leaves the system brightness setting
            // unchanged.
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getCurrentActivity().getWindow().setAttributes(lp);
            // remember the previous brightness so it can be restored later
            com.punchh.a.a_2.e().f().a("screenBrightness", screenBrightness + "");
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @ReactMethod
  public void setOrignalBrightness() {
    if (getCurrentActivity() != null) {
      getCurrentActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            // If nothing was saved or the text is not a float, parseFloat throws and the window
            // keeps its brightness. A restored -1.0 returns control to the user's preferred
            // brightness.
            float screenBrightness = Float.parseFloat(com.punchh.a.a_2.e().f().b("screenBrightness"));
            WindowManager.LayoutParams lp = getCurrentActivity().getWindow().getAttributes();
            lp.screenBrightness = screenBrightness;
            getCurrentActivity().getWindow().setAttributes(lp);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  @ReactMethod
  public void openSettings( ) {
    try {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.parse("package:" + "com.selnonex.tindrum"));
      getReactApplicationContext().startActivity(
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getVersionNotesData(final Callback cb) {
    WritableMap selfApiResData = Arguments.createMap();
    selfApiResData.putString("version", String.valueOf(40));
    // os is the literal android here, while PunchhNativeBridge sends Build.VERSION.RELEASE under
    // the same key.
    selfApiResData.putString("os", "android");
    selfApiResData.putString("model", Build.MANUFACTURER + " " + Build.MODEL);
    selfApiResData.putString("storeID", "com.selnonex.tindrum");
    cb.invoke(selfApiResData);
  }

  /**
   * Resolves with a map whose pn_array list has one entry per pending item. An empty JsonArray
   * gives an empty list.
   */
  @ReactMethod
  public void getPendingPNData(Promise promise) {
    try {
      WritableMap waitMap = Arguments.createMap();
      JsonArray jsonArr = MainApplication.getPendingPushData();
      WritableArray pn_array = Arguments.createArray();

      for(int p = 0; p < jsonArr.size(); p++) {
        // An element that is not a JSON object throws here, and the catch block rejects the
        // promise.
        JsonObject obj = jsonArr.get(p).getAsJsonObject();
        WritableMap pnMap = Arguments.createMap();
        // Keys i and t keep their names, f becomes isFirstVisitString, and absent keys are left
        // out of the entry.
        if(obj.get("i") != null)
          pnMap.putString("i", obj.get("i").getAsString());

        if(obj.get("t") != null)
          pnMap.putString("t", obj.get("t").getAsString());

        if(obj.get("f") != null)
          pnMap.putString("isFirstVisitString", obj.get("f").getAsString());
        pn_array.pushMap(pnMap);
      }

      waitMap.putArray("pn_array", pn_array);
      promise.resolve(waitMap);
      // pending notifications have been handed over, so clear them
      com.punchh.a.a_2.e().f().a("pn_data", "");
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e);
    }
  }
}
