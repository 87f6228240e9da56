package az.studio.gkztc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads middle-size pictures off the main thread, kept in memory and in <SD>/gkztc/bmiddle/; the
 * callback runs on the main thread with the picture, or null when it could not be loaded.
 */
public class AsyncImageLoader2 {
	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback2 {
		void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	public Drawable loadDrawable(final Context ctx, final boolean reload, final String imageUrl,
			final ImageView iv, final ImageCallback2 cb) {
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (!reload && ref != null && ref.get() != null) {
			return ref.get();
		}
		new Thread() {
			public void run() {
				final Drawable d = AsyncImageLoader.load(ctx, imageUrl, "bmiddle", reload);
				if (d != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(d));
				}
				handler.post(new Runnable() {
					public void run() {
						cb.imageLoaded(d, iv, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}
}
