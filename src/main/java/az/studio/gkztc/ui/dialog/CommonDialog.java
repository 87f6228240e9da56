/*
 * Builds a dialog's views in code as a vertical column: title, message, a content area and a row
 * of buttons. Title and message stay hidden until set, and setContent swaps in one view. Each
 * setNegativeButton or setPositiveButton call adds a button that reports to a
 * DialogInterface.OnClickListener with the matching which value.
 */
package az.studio.gkztc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain dialog: title, message or content view, and a negative and a positive button.
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout contentLayout;
    private final LinearLayout buttonLayout;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        contentLayout = new LinearLayout(context);
        buttonLayout = new LinearLayout(context);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(contentLayout);
        root.addView(buttonLayout);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the view again, so no blank line is left.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setContent(View view) {
        // Only one content view is kept, and a later call replaces the earlier one.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    public void setNegativeButton(int textId, OnClickListener listener) {
        setNegativeButton(getContext().getString(textId), listener);
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        addButton(text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setPositiveButton(int textId, OnClickListener listener) {
        setPositiveButton(getContext().getString(textId), listener);
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        addButton(text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    private void addButton(String text, final OnClickListener listener, final int which) {
        Button button = new Button(getContext());
        // The ids follow the platform's dialog button ids: button1 for the positive button and
        // button2 otherwise.
        button.setId(which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                }
            }
        });
        // Buttons are added in call order with zero width and weight 1, so two buttons split the
        // row evenly. Calling a setter twice adds a second button rather than replacing the first.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
