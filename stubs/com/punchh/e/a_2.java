// Stands in for the Punchh SDK, which no registry serves: its string store, on the app's
// SharedPreferences, so what one module instance saves another reads.
package com.punchh.e;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
  private final SharedPreferences preferences;

  private a_2(Context context) {
    preferences = context.getApplicationContext().getSharedPreferences("punchh", Context.MODE_PRIVATE);
  }

  public static a_2 a(Context context) {
    return new a_2(context);
  }

  /** The value stored under key, null when absent. */
  public String b(String key) {
    return preferences.getString(key, null);
  }

  public void a(String key) {
    preferences.edit().remove(key).apply();
  }

  public void a(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }
}
