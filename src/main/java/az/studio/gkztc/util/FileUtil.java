/*
 * Builds a file path, sums file sizes recursively and formats a byte count as text.
 */
package az.studio.gkztc.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers.
 */
public class FileUtil {

    // The directory is made when missing
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Only the path is built here; no file is created on disk.
        return new File(folder, name);
    }

    public static long getDirSize(File dir) {
        // A null or missing path counts as 0, and a plain file counts as its own length.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        // Shows two decimals; for example, 1536 bytes gives 1.50KB, while anything under 1024 is
        // shown as a raw count, such as 512B.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
