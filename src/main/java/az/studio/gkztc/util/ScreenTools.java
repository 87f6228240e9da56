/*
 * Wraps a context and reads its current display width in pixels. Each instance call makes a new
 * wrapper, and nothing is shared between them.
 */
package az.studio.gkztc.util;

import android.content.Context;

/**
 * Screen size of the given context, in pixels.
 */
public class ScreenTools {
    private final Context mContext;

    private ScreenTools(Context context) {
        mContext = context;
    }

    public static ScreenTools instance(Context context) {
        return new ScreenTools(context);
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
