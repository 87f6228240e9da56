/*
 * Draws five numbers from a NumericWheelAdapter centred on currentItem, with the label after the
 * middle one, and turns vertical drags into whole-row steps through setCurrentItem. setCyclic
 * decides whether indices wrap round the adapter's range or stop at its ends. A row is twice
 * TEXT_SIZE high.
 */
package az.studio.gkztc.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker: the current item in the middle with its neighbours above and below; a
 * drag moves one item per row height.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	/** Text size of the items, in pixels. */
	public int TEXT_SIZE = 24;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private String label = "";
	private int currentItem;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Wraps negative indices too: with 12 items, -1 gives ((-1 % 12) + 12) % 12 = 11.
			index = ((index % count) + count) % count;
		} else {
			// Otherwise the index is clamped, so a long drag past either end stops at the first or
			// last item.
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	private int rowHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows, 240 pixels at the default TEXT_SIZE of 24, unless the parent's spec
		// says otherwise.
		int height = resolveSize(rowHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		int middle = getHeight() / 2;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % adapter.getItemsCount()) + adapter.getItemsCount()) % adapter.getItemsCount();
			}
			String item = adapter.getItem(index);
			// Without cyclic, rows above the first item or below the last one get null from the
			// adapter and are left blank.
			if (item == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(i == 0 ? item + label : item, getWidth() / 2, middle + i * rowHeight() + TEXT_SIZE / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Truncation drops part rows. With 48-pixel rows, a 100-pixel upward drag steps 2
			// items and leaves lastY 4 pixels behind, which carries into the next move.
			int rows = (int) ((lastY - event.getY()) / rowHeight());
			if (rows != 0) {
				setCurrentItem(currentItem + rows);
				lastY -= rows * rowHeight();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
