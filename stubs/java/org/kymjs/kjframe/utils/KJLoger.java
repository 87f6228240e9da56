// Stands in for the KJFrame library: the library's debug log switch.
package org.kymjs.kjframe.utils;

import android.util.Log;

public final class KJLoger {
    private static boolean debug = true;

    public static void openDebutLog(boolean open) {
        debug = open;
    }

    public static void debug(String msg) {
        if (debug) Log.d("KJFrame", msg);
    }
}
