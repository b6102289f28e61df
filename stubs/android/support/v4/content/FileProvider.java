// Stand-in for the support library's FileProvider: the content Uri of a file under an authority.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
  /** content://authority/ followed by the file's path below the app's files folder. */
  public static Uri getUriForFile(Context context, String authority, File file) {
    String root = context.getFilesDir().getAbsolutePath() + File.separator;
    String path = file.getAbsolutePath();
    // Outside the files folder the full path stays; the library throws IllegalArgumentException.
    if (path.startsWith(root)) {
      path = path.substring(root.length());
    }
    return new Uri.Builder().scheme("content").authority(authority).path(path).build();
  }
}
