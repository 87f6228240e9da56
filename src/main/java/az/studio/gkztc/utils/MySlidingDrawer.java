/*
 * Decides for each touch whether the drawer intercepts it, by hit-testing screen coordinates
 * against views found by id.
 */
package az.studio.gkztc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer that reacts only to touches on the handle view with the given id; the views
 * of setTouchableIds get their own touches.
 */
public class MySlidingDrawer extends SlidingDrawer {
	private int handleId;
	private int[] touchableIds = new int[0];

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandleId(int viewId) {
		handleId = viewId;
	}

	public void setTouchableIds(int[] viewIds) {
		touchableIds = viewIds;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Touchable views come before the handle: a touch on any visible one is left to the
		// children, even when it is inside the handle.
		for (int id : touchableIds) {
			if (isOn(findViewById(id), event)) {
				return false;
			}
		}
		// With a handle id of 0 this check is skipped, and every other touch goes to the default
		// drawer handling.
		if (handleId != 0 && !isOn(findViewById(handleId), event)) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	private static boolean isOn(View v, MotionEvent event) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] at = new int[2];
		// The view's screen position is compared with getRawX and getRawY, which are also
		// screen-relative.
		v.getLocationOnScreen(at);
		float x = event.getRawX(), y = event.getRawY();
		return x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight();
	}
}
