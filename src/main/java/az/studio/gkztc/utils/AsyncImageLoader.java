package az.studio.gkztc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import az.studio.gkztc.util.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads list thumbnails off the main thread, kept in memory and in <SD>/gkztc/thumbnail/; the
 * callback runs on the main thread once a picture is loaded.
 */
public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";
	private final Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	/** Returns the picture when it is in memory (and reload is false), else null and loads it. */
	public Drawable loadDrawable(final Context ctx, final boolean reload, final String imageUrl,
			final ImageView iv, final ImageCallback cb) {
		return loadDrawable(ctx, reload, imageUrl, iv, cb, "thumbnail", false);
	}

	/** As above, kept in the given folder; with failedToo the callback also gets a null. */
	protected Drawable loadDrawable(final Context ctx, final boolean reload, final String imageUrl,
			final ImageView iv, final ImageCallback cb, final String folder, final boolean failedToo) {
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (!reload && ref != null && ref.get() != null) {
			return ref.get();
		}
		new Thread() {
			public void run() {
				final Drawable d = load(ctx, imageUrl, folder, reload);
				if (d != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(d));
				}
				if (d != null || failedToo) {
					handler.post(new Runnable() {
						public void run() {
							cb.imageLoaded(d, iv, imageUrl);
						}
					});
				}
			}
		}.start();
		return null;
	}

	/** The picture from the folder's file, or downloaded into it; null when it cannot be had. */
	public static Drawable load(Context ctx, String imageUrl, String folder, boolean reload) {
		String sd = CommonUtils.getSDPath();
		File file = null;
		if (sd != null) {
			File dir = new File(sd + File.separator + "gkztc" + File.separator + folder);
			dir.mkdirs();
			file = new File(dir, Integer.toHexString(imageUrl.hashCode()));
		}
		try {
			if (file == null || reload || !file.exists()) {
				HttpURLConnection c = (HttpURLConnection) new URL(imageUrl).openConnection();
				try {
					c.setConnectTimeout(15000);
					c.setReadTimeout(30000);
					if (c.getResponseCode() != 200) {
						return null;
					}
					InputStream in = c.getInputStream();
					try {
						if (file == null) {
							Bitmap b = BitmapFactory.decodeStream(in);
							return b == null ? null : new BitmapDrawable(ctx.getResources(), b);
						}
						OutputStream out = new FileOutputStream(file);
						boolean done = false;
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
							}
							done = true;
						} finally {
							out.close();
							if (!done) {
								file.delete();
							}
						}
					} finally {
						in.close();
					}
				} finally {
					c.disconnect();
				}
			}
			Bitmap b = BitmapFactory.decodeFile(file.getPath());
			return b == null ? null : new BitmapDrawable(ctx.getResources(), b);
		} catch (Exception e) {
			TLog.log(TAG, "load " + imageUrl + ": " + e);
			return null;
		}
	}
}
