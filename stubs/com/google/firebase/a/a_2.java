// Stand-in for Firebase's component event: subscribers are keyed by its type.
package com.google.firebase.a;

public class a_2<T> {
  private final Class<T> type;

  public a_2(Class<T> type) {
    this.type = type;
  }

  /** The event type. */
  public Class<T> a() {
    return type;
  }
}
