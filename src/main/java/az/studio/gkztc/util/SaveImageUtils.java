/*
 * Writes a Bitmap to a file as PNG, reads one back by path and name, and takes the last path
 * segment of a URL as a file name.
 */
package az.studio.gkztc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存图片工具类，已经过期
 * 
 * @deprecated
 */
@Deprecated
public class SaveImageUtils {
    public static final String TAG = "SaveImageUtils";

    /**
     * 保存 Bitmap 到本地
     * 
     * @param filePath
     *            保存到本地的路径
     * @param bitName
     *            本地文件名
     * @param fileBitmap
     *            本地文件bitmap
     * @return true :保存成功 false : 保存失败
     */
    public static boolean saveImageInSDcard(String filePath, String bitName,
            Bitmap fileBitmap) {
        boolean isSaved = true;
        File file = FileUtil.createFile(filePath, bitName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect. The result is compress's own
            // success flag unless an exception sets it to false.
            isSaved = fileBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;

        } finally {
            if (fos != null) {
                try {
                    // Covers the exception path; a second close after the one in the try is
                    // harmless. The log line below runs whether or not saving worked.
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TLog.log(TAG, "It's OK ");
        }
        return isSaved;
    }

    /**
     * 获取本地文件图片
     * 
     * @param filePath
     * @param bitName
     */
    public static Bitmap getImageInSDcard(String filePath, String bitName) {
        Bitmap bm = null;
        // Path and name are joined without a separator, so filePath must end with one. A missing
        // or unreadable file yields null.
        bm = BitmapFactory.decodeFile(filePath + bitName);
        if (bm == null) {
            return null;
        }
        return bm;
    }

    /**
     * 从图片地址中获取图片名称
     * 
     * @param httpString
     * @return 图片名称
     */
    public static String getImageName(String httpString) {
        // split drops trailing empty parts, so "a/b/c.png" gives "c.png" and "a/b/" gives "b".
        String[] name = httpString.split("/");
        TLog.log(TAG, name[name.length - 1]);
        return name[name.length - 1].toString();
    }
}
