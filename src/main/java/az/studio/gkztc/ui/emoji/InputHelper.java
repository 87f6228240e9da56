/*
 * Returns the text as a plain spannable with no image spans; null becomes an empty string.
 */
package az.studio.gkztc.ui.emoji;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * 表情显示：本版本没有表情图片，文字原样显示
 */
public class InputHelper {

    public static Spanned displayEmoji(Resources res, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
