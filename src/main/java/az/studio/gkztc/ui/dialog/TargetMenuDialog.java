/*
 * Bottom menu for the target page, with its items taken from the dialog_target layout.
 */
package az.studio.gkztc.ui.dialog;

import android.content.Context;

import az.studio.gkztc.R;

/**
 * 目标页菜单：新建目标、分享、取消
 */
public class TargetMenuDialog extends BottomMenuDialog {
    public TargetMenuDialog(Context context) {
        super(context, R.layout.dialog_target);
    }
}
