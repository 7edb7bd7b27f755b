// Stands in for the Punchh SDK, which no registry serves: its app-wide object, set up once with
// the application.
package com.punchh.a;

import android.content.Context;

public class a_2 {
  private static a_2 instance;
  private final Context context;

  private a_2(Context context) {
    this.context = context;
  }

  /** Sets the app-wide object up with the application. */
  public static void a(Context application) {
    instance = new a_2(application);
  }

  public static a_2 e() {
    return instance;
  }

  /** The SDK's string store. */
  public com.punchh.e.a_2 f() {
    return com.punchh.e.a_2.a(context);
  }
}
