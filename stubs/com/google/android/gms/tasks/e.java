// Stand-in for Google Play services' success listener.
package com.google.android.gms.tasks;

public interface e<T> {
  void a(T result);
}
