/*
 * Shows a bottom-anchored popup with create, share and exit entries, built and displayed entirely
 * inside the constructor. The content sits in an inner PopupWindow, popwin, rather than in this
 * instance, and both the back key and the exit entry close it. The class itself receives the
 * clicks of all three entries through onClick.
 */
package az.studio.gkztc.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import az.studio.gkztc.R;

@Deprecated
public class TargetPopwin extends PopupWindow implements View.OnClickListener {
    private PopupWindow popwin;
    private Context mContext;


    public TargetPopwin(Context context, View parent) {
        super(context);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_target, null);
        // Width matches the parent and height wraps the content; focus is switched on just after
        // so the view gets the back key.
        popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popwin.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        // The background is a ColorDrawable of the given ARGB value, drawn behind the content.
        popwin.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popwin.dismiss();
                    popwin = null;
                    return true;
                }
                return false;
            }
        });
        // Listeners are attached before showAtLocation, so the entries respond from the moment the
        // popup appears.
        initView(view);
        popwin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void initView(View view) {
        TextView create = (TextView) view.findViewById(R.id.create_target);
        TextView share = (TextView) view.findViewById(R.id.share_target);
        TextView exit = (TextView) view.findViewById(R.id.exit);
        create.setOnClickListener(this);
        share.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_target:
                break;
            case R.id.share_target:
                break;
            case R.id.exit:
                popwin.dismiss();
                break;
        }
    }
}
