/*
 * Subclasses PopupWindow and only stores the passed context; its constructor sets no content, size
 * or anchor.
 */
package az.studio.gkztc.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SignOutPop extends PopupWindow {
    private PopupWindow popupWindow;
    private Context mContext;

    public SignOutPop(Context context, View anchor) {
        this.mContext = context;
    }
}
