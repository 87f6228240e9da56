/*
 * Two-segment toggle made of two text views laid out side by side in this LinearLayout, starting
 * on segment 0. A tap on the inactive segment switches the selection through setSelected and then
 * tells the listener which view and index were tapped. A tap on the active segment does nothing.
 */
package az.studio.gkztc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

public class SegmentView extends LinearLayout {
	private onSegmentViewClickListener listener;

	public TextView textView1;
	public TextView textView2;

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SegmentView(Context context) {
		super(context);
		init();
	}

	private void init() {
		textView1 = new TextView(getContext());
		textView2 = new TextView(getContext());

		// Zero width with weight 1 splits the row evenly between the two segments, whatever their
		// text length.
		textView1.setLayoutParams(new LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0f));
		textView2.setLayoutParams(new LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1.0f));

		textView1.setText("one");
		textView2.setText("two");

		textView1.setGravity(Gravity.CENTER);
		textView2.setGravity(Gravity.CENTER);

		textView1.setPadding(10, 15, 10, 15);
		textView2.setPadding(10, 15, 10, 15);

		setSegmentTextSize(14);

		textView1.setBackgroundResource(R.drawable.seg_left);
		textView2.setBackgroundResource(R.drawable.seg_right);
		setSelected(0);

		removeAllViews();
		addView(textView1);
		addView(textView2);
		invalidate();

		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Proceeds only when segment 1 is active (textView2 not selected), so tapping the
				// already active segment 0 fires no callback.
				if (!textView2.isSelected()) {
					setSelected(0);
					if (listener != null) {
						listener.onSegmentViewClick(textView1, 0);
					}
				}
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the check above: acts only while segment 0 is active.
				if (!textView1.isSelected()) {
					setSelected(1);
					if (listener != null) {
						listener.onSegmentViewClick(textView2, 1);
					}
				}
			}
		});

	}

	public void setSegmentTextSize(int fontSize){
		// Sizes are in dip, so they follow screen density but not the user's font scale.
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
	}
	private static int dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel, e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}

	public void setOnSegmentViewClickListener(onSegmentViewClickListener l) {
		listener = l;
	}

	/**
	 * Indices other than 0 and 1 are ignored.
	 */
	public void setSegmentText(CharSequence text, int i) {
		if (i == 0)
			textView1.setText(text);
		if (i == 1)
			textView2.setText(text);
	}

	/**
	 * Overloads View.setSelected(boolean) rather than overriding it, and any index other than 0
	 * activates segment 1. The active view gets selected false and app_color text, the other gets
	 * selected true and white; the click handlers rely on this.
	 */
	public void setSelected(int i) {
		if (i == 0) {
			textView1.setSelected(false);
			textView1.setTextColor(getResources().getColor(R.color.app_color));
			textView2.setSelected(true);
			textView2.setTextColor(getResources().getColor(R.color.white));
		} else {
			textView1.setSelected(true);
			textView1.setTextColor(getResources().getColor(R.color.white));
			textView2.setSelected(false);
			textView2.setTextColor(getResources().getColor(R.color.app_color));
		}
	}

	public interface onSegmentViewClickListener {
		void onSegmentViewClick(View v, int index);
	}
}
