/*
 * Hosts the React Native runtime for the app and lets its native modules read stored Punchh data.
 * onCreate puts the running instance in a static field and passes the application to the Punchh
 * SDK. getInstance and the readers below therefore work only after the Application has been
 * created. Each reader fetches a JSON string from the store by key and turns it into a User, an
 * OloConfig or a JsonArray with Gson.
 */
package com.selnonex.tindrum;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selnonex.tindrum.react.OloReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Application. Its ReactNativeHost registers OloReactPackage with React Native; the
 * modules read the signed-in user, the Olo settings and pending push data through it.
 */
public class MainApplication extends Application implements ReactApplication {
  /**
   * Set in onCreate, so getInstance gives null if it is called before the Application is created.
   */
  private static MainApplication instance;

  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With false, React Native runs the JS bundle packaged with the app and shows no developer
      // menu.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // MainReactPackage brings React Native's core modules and OloReactPackage adds the app's
      // own; JsHost in the tests reads this list back.
      return Arrays.asList(new MainReactPackage(), new OloReactPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // All the readers below reach the store through this same entry point, so this call must come
    // before any of them.
    com.punchh.a.a_2.a(this);
  }

  public static MainApplication getInstance() {
    return instance;
  }

  /** The signed-in user, from the "userData" JSON in the Punchh store; null when none is stored. */
  public User getSignedInUser() {
    // Gson matches fields by name, so the stored JSON needs keys accessToken and firstName; any
    // key it lacks leaves that field null. A new Gson is made on each call, so later changes to
    // the store show on the next call.
    return new Gson().fromJson(com.punchh.a.a_2.e().f().b("userData"), User.class);
  }

  /** The Olo settings, from the "oloConfig" JSON in the Punchh store; null when none is stored. */
  public OloConfig getOloConfig() {
    return new Gson().fromJson(com.punchh.a.a_2.e().f().b("oloConfig"), OloConfig.class);
  }

  /** The pending push data kept under "pn_data"; an empty array when it is missing or empty. */
  public static JsonArray getPendingPushData() {
    String pnData = com.punchh.a.a_2.e().f().b("pn_data");
    // TextUtils.isEmpty covers both null and empty text. Any other text must be a JSON array:
    // malformed text throws from parseString, and "{}" throws IllegalStateException from
    // getAsJsonArray.
    return TextUtils.isEmpty(pnData) ? new JsonArray() : JsonParser.parseString(pnData).getAsJsonArray();
  }

  /**
   * Gson fills this class by reflection only, which needs no setters and no constructor.
   */
  public static class User {
    private String accessToken;
    private String firstName;

    public String getAccessToken() {
      return accessToken;
    }

    public String getFirstName() {
      return firstName;
    }
  }

  /**
   * The field names are also the JSON keys, so the key read for the API key is literally
   * olo_api_key_android.
   */
  public static class OloConfig {
    private String oloBaseUrl;
    private String olo_api_key_android;
    private String oloProviderKey;

    public String getOloBaseUrl() {
      return oloBaseUrl;
    }

    public String getOlo_api_key_android() {
      return olo_api_key_android;
    }

    public String getOloProviderKey() {
      return oloProviderKey;
    }
  }
}
