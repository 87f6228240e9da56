/*
 * Bottom menu for the target editing page, with its items taken from the dialog_alter layout.
 */
package az.studio.gkztc.ui.dialog;

import android.content.Context;

import az.studio.gkztc.R;

/**
 * 编辑目标页菜单：设为默认、保存、删除、分享、取消
 */
public class AltTargetMenuDialog extends BottomMenuDialog {
    public AltTargetMenuDialog(Context context) {
        super(context, R.layout.dialog_alter);
    }
}
