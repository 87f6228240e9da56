/*
 * Reads device state through AppContext's application context: the active network type and the
 * version code of this or another package. It also shows or hides the soft keyboard for a view.
 */
package az.studio.gkztc.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import az.studio.gkztc.AppContext;

/**
 * Device state: network, soft keyboard, installed versions.
 */
public class TDevice {

    // 0 none, 1 wifi, 2 mobile wap, 3 mobile net
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both lead to type 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        String extra = info.getExtraInfo();
        // A mobile network whose extra info contains wap gives 2; any other network that is not
        // wifi gives 3.
        return extra != null && extra.toLowerCase().contains("wap") ? 2 : 3;
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(View view) {
        // Focus comes first, since the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int getVersionCode() {
        return getVersionCode(AppContext.getInstance().getPackageName());
    }

    // 0 when the package is not installed
    public static int getVersionCode(String packageName) {
        try {
            return AppContext.getInstance().getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0, which callers can take as not installed.
            return 0;
        }
    }
}
