// Stand-in for the logging helper that RewardedAdManager calls: writes to android.util.Log.
package util.log;

import android.util.Log;

public class Logger {
  private static final String TAG = "bumble";

  public static void info(String message) {
    Log.i(TAG, message);
  }

  public static void error(String format, Object... args) {
    Log.e(TAG, String.format(format, args));
  }
}
