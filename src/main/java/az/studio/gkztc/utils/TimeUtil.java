/*
 * Formats times as a relative label or as a fixed-zone date.
 */
package az.studio.gkztc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * Takes seconds; each boundary is exclusive. Example: a gap of 90000 s is more than one day
	 * and gives 1 day, while exactly 3600 s gives minutes.
	 */
	public static String converTime(long timestamp) {
		long currentSeconds = System.currentTimeMillis() / 1000L;
		long timeGap = currentSeconds - timestamp;
		String timeStr = null;
		if (timeGap > 24 * 60 * 60) {
			timeStr = timeGap / (24 * 60 * 60) + "天前";
		} else if (timeGap > 60 * 60) {
			timeStr = timeGap / (60 * 60) + "小时前";
		} else if (timeGap > 60) {
			timeStr = timeGap / 60 + "分钟前";
		} else {
			timeStr = "刚刚";
		}
		return timeStr;
	}

	/**
	 * Takes milliseconds and always formats in GMT+08:00.
	 */
	public static String getStandardTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		Date date = new Date(time);
		return sdf.format(date);
	}
}
