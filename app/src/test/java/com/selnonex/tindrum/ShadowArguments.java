/*
 * Robolectric shadow that makes Arguments.createMap and createArray return JavaOnlyMap and
 * JavaOnlyArray. This lets modules build their results on the JVM without React Native's native
 * maps.
 */
package com.selnonex.tindrum;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays React Native's native maps on the JVM: Arguments hands out its own Java-only ones. */
@Implements(Arguments.class)
public class ShadowArguments {
  @Implementation
  public static WritableMap createMap() {
    // Each call returns a new, empty map that tests can read back with getString or toHashMap.
    return new JavaOnlyMap();
  }

  @Implementation
  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
