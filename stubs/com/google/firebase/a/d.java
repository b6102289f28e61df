// Stand-in for Firebase's component event publisher.
package com.google.firebase.a;

public interface d {
  void a(a_2<?> event);
}
