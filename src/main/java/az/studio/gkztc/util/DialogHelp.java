/*
 * Returns dialogs and builders that callers finish and show themselves. The confirm builder
 * extends the message builder with a cancel button, so both share the OK button's text and
 * listener.
 */
package az.studio.gkztc.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builders for the app's plain dialogs.
 */
public class DialogHelp {

    public static ProgressDialog getWaitDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Back cannot dismiss the wait dialog, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        // A null listener makes the OK button only close the dialog.
        return getMessageDialog(context, message, null);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message,
            DialogInterface.OnClickListener onOkClick) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", onOkClick);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
            DialogInterface.OnClickListener onOkClick) {
        // Cancel has no listener, so it only closes the dialog.
        return getMessageDialog(context, message, onOkClick).setNegativeButton("取消", null);
    }

    public static AlertDialog.Builder getSelectDialog(Context context, String title,
            String[] items, DialogInterface.OnClickListener onClick) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, onClick);
    }
}
