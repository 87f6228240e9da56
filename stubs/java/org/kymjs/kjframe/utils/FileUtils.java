// Stands in for the KJFrame library: folders on external storage.
package org.kymjs.kjframe.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The folder under external storage, created when missing. */
    public static File getSaveFolder(String folderName) {
        File folder = new File(getSDCardPath(), folderName);
        folder.mkdirs();
        return folder;
    }
}
