// Stands in for the Punchh SDK, which no registry serves: request signing and client settings,
// from the system properties punchh.app.secret, punchh.client.id and punchh.api.url.
package com.punchh.f;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class c {
  /** Hex HMAC-SHA256 of the endpoint followed by the payload; throws when no secret is set. */
  public static String a(String endpoint, String payload) throws Exception {
    String secret = System.getProperty("punchh.app.secret");
    if (secret == null) {
      throw new IllegalStateException("punchh.app.secret is not set");
    }
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    StringBuilder hex = new StringBuilder();
    for (byte b : mac.doFinal((endpoint + payload).getBytes(StandardCharsets.UTF_8))) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

  /** The client settings as JSON text. */
  public static String e() {
    JsonObject settings = new JsonObject();
    settings.addProperty("client_id", System.getProperty("punchh.client.id"));
    settings.addProperty("api_url", com.punchh.b.a_2.a());
    return settings.toString();
  }
}
