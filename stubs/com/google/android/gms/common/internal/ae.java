// Stand-in for Google Play services' precondition helper: refuses null.
package com.google.android.gms.common.internal;

public class ae {
  public static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException("null reference");
    }
    return reference;
  }
}
