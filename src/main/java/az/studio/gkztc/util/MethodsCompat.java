package az.studio.gkztc.util;

import android.content.Context;

import java.io.File;

/**
 * Calls that depend on the platform version.
 */
public class MethodsCompat {

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
