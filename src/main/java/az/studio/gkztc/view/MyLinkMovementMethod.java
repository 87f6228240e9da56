/*
 * Gives one shared MyLinkMovementMethod, created on the first getInstance call and returned to
 * every later caller.
 */
package az.studio.gkztc.view;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * 正文链接的点击处理
 */
public class MyLinkMovementMethod extends LinkMovementMethod {
    private static MyLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }
}
