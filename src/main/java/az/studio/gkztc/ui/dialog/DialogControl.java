package az.studio.gkztc.ui.dialog;

import android.app.ProgressDialog;

/**
 * Wait-dialog contract; each show variant returns the ProgressDialog it displays.
 */
public interface DialogControl
{
    /**
     * 显示等待执行的对话框
     */
    ProgressDialog showWaitDialog();
    /**
     * 显示等待执行的对话框
     * @param resid 提示文字的资源id
     */
    ProgressDialog showWaitDialog(int resid);
    /**
     * 显示等待执行的对话框
     * @param message 提示文字
     */
    ProgressDialog showWaitDialog(String message);


    /**
     * 隐藏显示的对话框
     */
    void hideWaitDialog();
}
