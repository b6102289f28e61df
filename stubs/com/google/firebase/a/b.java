// Stand-in for Firebase's component event handler.
package com.google.firebase.a;

public interface b<T> {
  void a(a_2<T> event);
}
