// Stand-in for the Firebase Realtime Database: values are kept in memory by path and logged.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
  private static final FirebaseDatabase instance = new FirebaseDatabase();
  /** Stored values by path. */
  public final Map<String, Object> values = new HashMap<>();

  public static FirebaseDatabase getInstance() {
    return instance;
  }

  /**
   * Paths are plain map keys here, so "a/b" and "a" never share data, unlike Firebase's tree.
   */
  public DatabaseReference getReference(String path) {
    return new DatabaseReference(this, path);
  }
}
