/*
 * Both methods read the default display's metrics through the activity's window manager and return
 * one dimension in pixels, so the values follow the current orientation.
 */
package az.studio.gkztc.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Window size in pixels.
 */
public class BaseTools {

    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
