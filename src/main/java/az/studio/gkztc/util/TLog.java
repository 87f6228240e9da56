package az.studio.gkztc.util;

import android.util.Log;

/**
 * Debug log.
 */
public class TLog {
    private static final String LOG_TAG = "gkztc";

    public static void log(String msg) {
        log(LOG_TAG, msg);
    }

    // Some callers pass a Context as the tag
    public static void log(Object tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
