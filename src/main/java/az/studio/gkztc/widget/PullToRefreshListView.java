package az.studio.gkztc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose first row is a pull-to-refresh header: pulling it down far enough at the top
 * of the list and letting go calls the OnRefreshListener, until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {
	/**
	 * Pixels of downward finger travel, measured from where the gesture began, that a release
	 * needs before it refreshes.
	 */
	private static final int PULL_DISTANCE = 120;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private final TextView tipsText, lastUpdatedText;
	private boolean refreshing;
	/**
	 * Holds the start of the current gesture, or -1 when the gesture didn't begin with the first
	 * row visible; -1 turns off both the tip change and the refresh.
	 */
	private float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		tipsText = new TextView(context);
		tipsText.setText("下拉刷新");
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setVisibility(GONE);
		header.addView(tipsText);
		header.addView(lastUpdatedText);
		// Added as a non-selectable header, so it is row 0, and a first visible position of 0
		// means it can be on screen.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * A null lastUpdated leaves the previous time text as it was.
	 */
	public void onRefreshComplete(CharSequence lastUpdated) {
		refreshing = false;
		tipsText.setText("下拉刷新");
		if (lastUpdated != null) {
			lastUpdatedText.setText(lastUpdated);
			lastUpdatedText.setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing) {
				tipsText.setText(event.getY() - startY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// refreshing stays true until onRefreshComplete, so further pulls neither change the
			// tip nor call onRefresh again.
			if (startY >= 0 && !refreshing && event.getY() - startY > PULL_DISTANCE && onRefreshListener != null) {
				refreshing = true;
				tipsText.setText("正在刷新...");
				onRefreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// Every event still goes to ListView, so the list scrolls normally during a pull.
		return super.onTouchEvent(event);
	}
}
