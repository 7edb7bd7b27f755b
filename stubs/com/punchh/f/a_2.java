// Stands in for the Punchh SDK, which no registry serves: this install's device id.
package com.punchh.f;

import android.content.Context;

import java.util.UUID;

public class a_2 {
  /** A random id made on the first call and kept in the SDK's store, the same on later calls. */
  public static String b(Context context) {
    com.punchh.e.a_2 store = com.punchh.e.a_2.a(context);
    String id = store.b("punchh_device_id");
    if (id == null) {
      id = UUID.randomUUID().toString();
      store.a("punchh_device_id", id);
    }
    return id;
  }
}
