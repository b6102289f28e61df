// Stand-in for a Firebase Realtime Database reference.
package com.google.firebase.database;

import android.util.Log;

public class DatabaseReference {
  private final FirebaseDatabase database;
  private final String path;

  DatabaseReference(FirebaseDatabase database, String path) {
    this.database = database;
    this.path = path;
  }

  /** Stores the value under this path. */
  public void setValue(Object value) {
    // Stores locally and returns nothing, unlike Firebase, whose setValue returns a Task and syncs
    // to the server.
    synchronized (database.values) {
      database.values.put(path, value);
    }
    Log.i("FirebaseDatabase", "set " + path + " = " + value);
  }
}
