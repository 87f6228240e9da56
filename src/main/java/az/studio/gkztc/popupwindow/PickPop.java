/*
 * Shows a bottom-anchored wheel picker over course names and reports the matching course id to a
 * Handler. The five-argument constructor does all the work: it inflates the layout into a separate
 * inner PopupWindow, fills the wheel, wires the listeners and shows that inner window at once, so
 * the PickPop instance itself is never displayed. Each wheel selection posts a
 * REQUEST_TO_PICK_POPWINDOW message whose obj is the id at the matching position in course_id, so
 * course and course_id must be parallel arrays of equal length.
 */
package az.studio.gkztc.popupwindow;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import az.studio.gkztc.R;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.util.ScreenTools;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.view.WheelView;

import java.util.Arrays;

public class PickPop extends PopupWindow {

    private Context mContext;
    private WheelView mWheelView;
    private Button doneBtn;
    private LinearLayout wheelLayout;
    private int mWidth;
    private PopupWindow pop;
    private String[] course;
    private int[] course_id;
    private Handler uiHandler;

    public PickPop(Context context) {
        super(context);
    }

    public PickPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickPop(Context context, View parent, Handler uiHandler, final String[] course, int[] course_id) {
        super(context);
        this.uiHandler = uiHandler;
        this.mContext = context;
        this.course = course;
        this.course_id = course_id;
        mWidth = ScreenTools.instance(mContext).getScreenWidth() / 2 + 100;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pick, null);

        // Width matches the parent and height wraps the content; focus is switched on right after
        // so the view can receive the back key.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        pop.setBackgroundDrawable(new PaintDrawable());
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pop.dismiss();
                    pop = null;
                    return true;
                }
                return false;
            }
        });
        doneBtn = (Button) view.findViewById(R.id.close_btn);
        mWheelView = (WheelView) view.findViewById(R.id.mWheelView);
        mWheelView.setOffset(3);
        // Wheel entries keep the order of course, which is what lets a wheel position index
        // course_id.
        mWheelView.setItems(Arrays.asList(this.course));
        mWheelView.setSeletion(0);
        mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                TLog.log("TAG", "selectedIndex: " + selectedIndex + ", item: " + item);
                Message msg = uiHandler.obtainMessage();
                msg.what = AlterActivity.REQUEST_TO_PICK_POPWINDOW;
                // Subtracts the same 3 passed to setOffset; for example a reported selectedIndex
                // of 5 yields course_id[2].
                msg.obj = course_id[selectedIndex - 3];
                TLog.log("TAG", ((selectedIndex - 3)) + "");
                uiHandler.sendMessage(msg);

            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
