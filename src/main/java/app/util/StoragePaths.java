/*
 * Builds the path of a fixed-name folder directly under external storage, without creating the
 * folder.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

  public static String getExternalDir() {
    return new File(Environment.getExternalStorageDirectory(),"EasyBike").getPath();
  }

}
