package az.studio.gkztc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads middle-size pictures off the main thread, kept in memory and in <SD>/gkztc/bmiddle/; the
 * callback runs on the main thread with the picture, or null when it could not be loaded.
 */
public class AsyncImageLoader2 extends AsyncImageLoader {

	public interface ImageCallback2 extends ImageCallback {
	}

	public Drawable loadDrawable(final Context ctx, final boolean reload, final String imageUrl,
			final ImageView iv, final ImageCallback2 cb) {
		return loadDrawable(ctx, reload, imageUrl, iv, cb, "bmiddle", true);
	}
}
