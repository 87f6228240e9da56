/*
 * Shared constants for an emoji grid: seven columns, twenty emojis per page, the delete icon, and
 * bracket delimiters.
 */
package az.studio.gkztc.ui.emoji;

import az.studio.gkztc.R;

public class KJEmojiConfig {

    public final static int COLUMNS = 7;// 列数

    public final static int COUNT_IN_PAGE = 20;// 每页显示

    public final static int DELETE_EMOJI_ID = R.drawable.btn_del;

    public final static String flag_Start = "[";

    public final static String flag_End = "]";
}
