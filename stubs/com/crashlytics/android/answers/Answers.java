// Stand-in for Crashlytics Answers: logs each custom event and its attributes to android.util.Log
// under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
  public static final String TAG = "Answers";
  private static final Answers instance = new Answers();

  public static Answers getInstance() {
    return instance;
  }

  public void logCustom(CustomEvent event) {
    // Only logs; the library uploads the event.
    Log.i(TAG, event.name + " " + event.attributes);
  }
}
