// Stand-in for Firebase Analytics: logs each call to android.util.Log under the tag
// "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
  public static final String TAG = "FirebaseAnalytics";
  private static final FirebaseAnalytics instance = new FirebaseAnalytics();

  public static FirebaseAnalytics getInstance(Context context) {
    return instance;
  }

  /**
   * Only writes to the log, and a null params throws here though Firebase allows it; non-string
   * values print as null.
   */
  public void logEvent(String name, Bundle params) {
    StringBuilder text = new StringBuilder("event ").append(name);
    for (String key : params.keySet()) {
      text.append(' ').append(key).append('=').append(params.getString(key));
    }
    Log.i(TAG, text.toString());
  }

  public void setUserId(String id) {
    Log.i(TAG, "user id " + id);
  }

  public void setUserProperty(String name, String value) {
    Log.i(TAG, "user property " + name + "=" + value);
  }
}
