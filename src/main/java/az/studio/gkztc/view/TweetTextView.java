/*
 * After setDispatchToParent(true), only touches that land on a ClickableSpan are handled here,
 * through the movement method. All other touches return false, so the row behind the text can take
 * them.
 */
package az.studio.gkztc.view;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 帖子正文：链接可点，其余触摸交给列表行
 */
public class TweetTextView extends TextView {
    private boolean mDispatchToParent;

    public TweetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatchToParent(boolean dispatchToParent) {
        mDispatchToParent = dispatchToParent;
    }

    // 给Html.fromHtml的正文，没有正文时为空串
    public static String modifyPath(String text) {
        return text == null ? "" : text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDispatchToParent && getText() instanceof Spannable && getMovementMethod() != null) {
            int off = getOffsetForPosition(event.getX(), event.getY());
            // The character offset comes from the touch point. When no clickable span is there,
            // returning false on ACTION_DOWN means this view gets no further events of that
            // gesture.
            return ((Spannable) getText()).getSpans(off, off, ClickableSpan.class).length > 0
                    && getMovementMethod().onTouchEvent(this, (Spannable) getText(), event);
        }
        return super.onTouchEvent(event);
    }
}
