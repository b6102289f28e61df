// Stand-in for the obfuscated logger of the Google Play services library: writes to android.util.Log.
package a.a;

import android.util.Log;

public class a_2 {
  private static final String TAG = "bumble";

  public static void a(String message) {
    Log.i(TAG, message);
  }

  public static void a(Throwable throwable, String message) {
    Log.e(TAG, message, throwable);
  }
}
