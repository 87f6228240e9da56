/*
 * Converts pixels to density-independent pixels, rounding to the nearest whole number; for
 * example, 45 px at density 2.0 gives 23.
 */
package az.studio.gkztc.util;

import android.content.Context;

/**
 * Unit conversion.
 */
public class DataTools {

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
