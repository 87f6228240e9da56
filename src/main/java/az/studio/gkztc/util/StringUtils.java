/*
 * String checks and conversions, including turning a Unix-seconds string into relative time text.
 */
package az.studio.gkztc.util;

import az.studio.gkztc.utils.TimeUtil;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // A string of only whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static String getSubString(int start, int end, String s) {
        return s.substring(start, end);
    }

    // Unix seconds shown relative to now, e.g. "5分钟前"
    public static String getStandardDate(String time) {
        if (isEmpty(time)) {
            return "";
        }
        try {
            return TimeUtil.converTime(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged.
            return time;
        }
    }
}
