/*
 * Bottom-anchored menu dialog with four grade actions plus cancel. The main constructor inflates
 * the layout, relabels four entries from string resources and sends every click to one listener;
 * onCreate then stretches the window to the screen width. Callers register an OnMenuClickListener
 * and tell the entries apart by the TextView's id.
 */
package az.studio.gkztc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import az.studio.gkztc.R;

public class AltGradeMenuDialog extends Dialog implements View.OnClickListener {
    private OnMenuClickListener mListener;

    /**
     * Receives the tapped entry itself. The dialog never dismisses itself, so the listener decides
     * whether to close it, including for cancel.
     */
    public interface OnMenuClickListener {
        void onClick(TextView tv);
    }

    public AltGradeMenuDialog(Context context) {
        this(context, R.style.dialog_bottom);
    }

    public AltGradeMenuDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_alter, null);
        TextView setDefault = (TextView) view.findViewById(R.id.set_default);
        TextView save = (TextView) view.findViewById(R.id.save);
        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView share = (TextView) view.findViewById(R.id.share);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        // The cancel entry keeps the text from the layout; only the other four are overwritten
        // here.
        setDefault.setText(context.getResources().getString(R.string.visit_radar_chart));
        save.setText(context.getResources().getString(R.string.save_grade));
        delete.setText(context.getResources().getString(R.string.delete_grade));
        share.setText(context.getResources().getString(R.string.share_grade));

        setDefault.setOnClickListener(this);
        save.setOnClickListener(this);
        delete.setOnClickListener(this);
        share.setOnClickListener(this);
        cancel.setOnClickListener(this);
        super.setContentView(view);
    }

    /**
     * Builds a dialog with no inflated menu and no click wiring.
     */
    protected AltGradeMenuDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width comes from the default display, so the sheet spans the whole screen rather than
        // the theme's default window width.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public void setOnMenuClickListener(OnMenuClickListener lis) {
        mListener = lis;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mListener != null) {
            mListener.onClick((TextView) v);
        }
    }

}
