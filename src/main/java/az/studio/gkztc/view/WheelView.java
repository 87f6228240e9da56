/*
 * Lists strings in a vertical scroll view, padded above and below by offset blank rows of equal
 * height; clicking an item scrolls the list and reports the item. setOffset must be called before
 * setItems, because setItems creates the padding rows.
 */
package az.studio.gkztc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下各留 offset 个空行，点选一项后回调 onSelected(offset + 下标, 文本)
 */
public class WheelView extends ScrollView {
    private final LinearLayout container;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copied, so later changes to the caller's list don't change the items the click listeners
        // read.
        items = new ArrayList<String>(list);
        container.removeAllViews();
        // With offset 1 and items a and b, the rows are blank, a, b, blank; only the real items
        // get text and a click listener.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            if (i >= 0 && i < items.size()) {
                final int index = i;
                tv.setText(items.get(i));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolling to index times the row height leaves the clicked row offset
                        // rows below the top of the view. The listener gets index plus offset,
                        // which is the row's position in the container.
                        setSeletion(index);
                        if (onWheelViewListener != null) {
                            onWheelViewListener.onSelected(index + offset, items.get(index));
                        }
                    }
                });
            }
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    public void setSeletion(final int position) {
        // Posted, so the scroll happens later on the main thread instead of during the click.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
