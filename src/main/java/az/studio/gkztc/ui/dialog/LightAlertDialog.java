/*
 * Creates alert dialogs and builders that use the light Holo theme on Ice Cream Sandwich and
 * later, and the platform default theme on older releases. Private constructors force callers
 * through the two static create methods.
 */
package az.studio.gkztc.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

/**
 * 浅色背景对话框
 */
@SuppressWarnings("deprecation")
public class LightAlertDialog extends AlertDialog {

    public static AlertDialog create(Context context) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? new LightAlertDialog(context, THEME_HOLO_LIGHT)
                : new LightAlertDialog(context);
    }

    private LightAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    private LightAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        /**
         * Uses the same version test as the dialog factory, so a builder and a dialog made on one
         * device share a theme.
         */
        public static Builder create(Context context) {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    ? new Builder(context, THEME_HOLO_LIGHT)
                    : new Builder(context);
        }

        private Builder(Context context, int theme) {
            super(context, theme);
        }

        private Builder(Context context) {
            super(context);
        }
    }
}
