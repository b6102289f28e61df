// Stand-in for the Firebase Realtime Database: values are kept in memory by path and logged.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class e {
  private static final e instance = new e();
  /** Stored values by path. */
  public final Map<String, Object> values = new HashMap<>();

  /** The database. */
  public static e a() {
    return instance;
  }

  /** The reference to a path. */
  public DatabaseReference a(String path) {
    return new DatabaseReference(this, path);
  }
}
