/*
 * Computes the countdown to 7 June of the exam year in the GMT+08:00 zone. getCountdown reads a
 * custom year from settings and rolls to next year once this year's date has passed. It then
 * formats the signed day count that getUntilDays returns into a six-element array of strings.
 */
package az.studio.gkztc.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Countdown {
	
	/**
	 * 得到距离高考的天数
	 * 
	 * @return 倒计时信息
	 */
	 
	public static String[] getCountdown(Context mContext) {
        String[] ret = new String[6];
        TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
        Calendar nowtime = new GregorianCalendar(tz);
        
        int year = SpUtil.readSettingInt(mContext, "CountdownYear"); //自定义高考年份
        // A stored 0 means no custom year has been set, so the current year in GMT+08:00 is used
        // instead.
        if (year == 0){
            year = nowtime.get(Calendar.YEAR); //公元年
        }
        //当年高考结束，显示下一年的高考倒计时
        if (year == nowtime.get(Calendar.YEAR) && getUntilDays(year, 6, 7) < 0){
            year+=1;
        }
        long days = getUntilDays(year, 6, 7);
        //tips
        ret[0] = String.valueOf(year) + "高考倒计时：";
        //说明
        String unit = "";
        long untilday = days;
        
        if (days >= 0) {
        	unit = "仅剩";
        } else {
        	unit = "已过";
        	// For example, days = -3 shows 3. Because of truncation, -1 is turned into 0 here.
        	untilday = Math.abs(days);
            //刚过"今"的情况：已过0天
            if (untilday == 1){
                untilday = 0;
            }
        }
        // Array layout: [0] year prefix, [1] absolute day count, [2] full sentence, [3] date
        // string, [4] unit, [5] signed day count.
        ret[1] = String.valueOf(untilday);
        ret[2] = ret[0] + unit + untilday + "天";
        ret[3] = String.valueOf(year) + "-6-7"; //高考日期
        ret[4] = unit;
        ret[5] = String.valueOf(days); //距离高考天数
        return ret;
	}
	
	/**
	 * 某一天是否还剩
	 * 
	 * @return days :
	 *         <ul>
	 *         <li>=0 已经是那一天</li>
	 *         <li>>0 还剩
	 *         <li>
	 *         <li><0 已过
	 *         <li>
	 *         </ul>
	 */
	public static long getUntilDays(int year, int month, int day) {
		TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
		Calendar nowtime = new GregorianCalendar(tz);
		Calendar calendar = new GregorianCalendar(tz);
		
		calendar.set(year, month - 1, day);
		// Calendar.set keeps the current time of day, so the difference is close to a whole number
		// of days. Long division truncates toward zero, so any gap under one day in either
		// direction gives 0. For example, the same date next day gives 86,400,000 ms, which
		// becomes 1.
		long days = (calendar.getTimeInMillis() - nowtime.getTimeInMillis())
				/ 1000 / 86400;
		return days;
	}
}
