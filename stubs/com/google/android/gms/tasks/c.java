// Stand-in for Google Play services' completion listener.
package com.google.android.gms.tasks;

public interface c<T> {
  void a(f<T> task);
}
