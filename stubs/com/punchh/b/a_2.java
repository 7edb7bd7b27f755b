// Stands in for the Punchh SDK, which no registry serves: where its API is.
package com.punchh.b;

public class a_2 {
  /** The API base URL the SDK is pointed at (system property punchh.api.url), empty when unset. */
  public static String a() {
    return System.getProperty("punchh.api.url", "");
  }
}
