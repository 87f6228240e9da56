/*
 * Bottom menu for the score page, with its items taken from the dialog_score layout.
 */
package az.studio.gkztc.ui.dialog;

import android.content.Context;

import az.studio.gkztc.R;

/**
 * 成绩页菜单：添加成绩、分享、成绩曲线、取消
 */
public class ScoreMenuDialog extends BottomMenuDialog {
    public ScoreMenuDialog(Context context) {
        super(context, R.layout.dialog_score);
    }
}
