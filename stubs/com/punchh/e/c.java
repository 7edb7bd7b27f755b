// Stands in for the Punchh SDK, which no registry serves: registering the push token with
// Punchh's server is only logged here.
package com.punchh.e;

import android.util.Log;

public class c {
  public static void a(String token) {
    Log.i("Punchh", "push token: " + token);
  }
}
