// Stand-in for Google Play services' failure listener.
package com.google.android.gms.tasks;

public interface d {
  void a(Exception exception);
}
