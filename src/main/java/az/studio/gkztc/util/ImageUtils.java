/*
 * Fetches an image's bytes over HTTP, saves a bitmap as a PNG in the cache image folder, and
 * decodes one from a file path.
 */
package az.studio.gkztc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import az.studio.gkztc.bean.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image download, saving and loading.
 */
public class ImageUtils {

    // null when the file is missing or not an image
    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static byte[] getImage(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second connect and read timeouts; a slow server ends in an exception that the caller
        // must handle.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200 gives null rather than an exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Disconnect runs on every exit, including the non-200 return and read failures.
            conn.disconnect();
        }
    }

    // Saves as PNG under Constants.CACHE_IMAGE_PATH, where AdvertActivity reads it back
    public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
        File file = FileUtil.createFile(Constants.CACHE_IMAGE_PATH, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
    }
}
