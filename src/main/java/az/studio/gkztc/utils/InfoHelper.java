package az.studio.gkztc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoHelper {

	/** The file path of a file:// address; null for other addresses. */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	public static boolean checkNetWork(Context ctx) {
		return CommonUtils.isNetworkAvailable(ctx, true);
	}

	/** The picture scaled down to at most the screen width. */
	public static Bitmap getScaleBitmap(Context ctx, String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int width = ctx.getResources().getDisplayMetrics().widthPixels;
		o.inSampleSize = 1;
		while (width > 0 && o.outWidth / (o.inSampleSize * 2) >= width) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	/** The folder for pictures to send, ending with a separator. */
	public static String getWeiboPath() {
		String sd = CommonUtils.getSDPath();
		File dir = new File((sd == null ? System.getProperty("java.io.tmpdir") : sd) + File.separator + "gkztc"
				+ File.separator + "weibo");
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	public static String getFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
