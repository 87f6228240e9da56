/*
 * Computes a countdown to an exam date stored in preferences as yyyy.MM.dd. It returns six display
 * strings: a label, the day count, a full sentence, the date, the 仅剩/已过 word and the signed
 * difference. getCountdown passes getUntilDays the parsed year, the zero-based month and the day.
 */
package az.studio.gkztc.util;

import az.studio.gkztc.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * 高考倒计时
 * 
 */

public class CountdownUtil {
    /**
     * @return <br>
     *         0 -->		备注
     *         1-->    倒计时天数
     *         2 -->   倒计时文本
     *         3 -->	高考日期
     *         4--->	仅剩/已过
     *         5--->	相差天数（未取绝对值）
     */
    public static String[] getCountdown() {
        String[] time = new String[6];
        String yg = AppContext.get("pref.widget.gaokaoyear", null);
        // A missing preference is filled with June 7 of the current year and saved, so later calls
        // reuse that date even after the year changes.
        if (yg == null) {// 如果没有年份默认是当年6月7号
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            yg = year + ".06.07";
            AppContext.set("pref.widget.gaokaoyear", yg);
        }
        
        Date endDate = null;
        try {
            endDate = new SimpleDateFormat("yyyy.MM.dd",Locale.CHINA).parse(yg);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(endDate);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        
        long days = getUntilDays(year,month, day);
        long until = days;
        String pastStr = "仅剩";
        String gaokaoyearname = AppContext.get("pref.widget.gaokaoname", "高考");

        time[0] = String.valueOf(year)+ gaokaoyearname + "倒计时：";
        if (until < 0) {
            until = Math.abs(until);
            pastStr = "已过";
            // A date passed by exactly one day is shown as 已过0天. Larger gaps show the absolute
            // value, so -3 gives 已过3天.
            if (until == 1) {
                until = 0;
            }
        }
        time[1] = String.valueOf(until);
      	time[2] = time[0] + pastStr + until + "天";
      	// MONTH is zero-based, hence the +1: June is held as 5 and printed as 6.
      	time[3] = String.valueOf(year) + "-" + (month+1) + "-" + day;
      	time[4] = pastStr;
      	time[5] = String.valueOf(days);
        return time;
    }

    /**
     * 获取未来某一天距多少天
     */
    public static long getUntilDays(int year, int month, int day) {
        TimeZone mTimeZone = TimeZone.getTimeZone("GMT+08:00");
        GregorianCalendar today = new GregorianCalendar(mTimeZone);
        GregorianCalendar gaokao = new GregorianCalendar(mTimeZone);
        // set keeps the time of day from construction, so the gap is whole days plus the few
        // milliseconds between the two constructions. Division truncates toward zero, so a target
        // two days ahead gives 2.
        gaokao.set(year, month, day);
        long time1 = gaokao.getTimeInMillis();
        long time2 = today.getTimeInMillis();
        return (time1 - time2) / 1000 / (3600 * 24);
    }
}
