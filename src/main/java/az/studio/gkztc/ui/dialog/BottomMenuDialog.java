/*
 * Shows a layout as a full-width menu at the bottom of the screen and reports taps on it to one
 * listener. The constructor wires every direct child to onClick, which casts the tapped view to
 * TextView and passes it on.
 */
package az.studio.gkztc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import az.studio.gkztc.R;

/**
 * 底部菜单：布局中的每个 TextView 都是一项，点击时把该 TextView 交给 OnMenuClickListener
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {
    private OnMenuClickListener mListener;

    public interface OnMenuClickListener {
        void onClick(TextView menuItem);
    }

    public BottomMenuDialog(Context context, int layoutId) {
        super(context, R.style.dialog_bottom);
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(layoutId, null);
        // Only direct children get the click listener, so a nested view is not a menu item.
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setOnClickListener(this);
        }
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and only as tall as the items, set once the window exists.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Each direct child must be a TextView for this cast to work. With no listener set,
            // taps do nothing.
            mListener.onClick((TextView) v);
        }
    }
}
