/*
 * Lazily created singleton that schedules a repeating wake-up alarm, broadcasting to a given
 * receiver class every minute from now. The context stored in the singleton comes from the first
 * getInstance call, while invokeAlarmWithBroadCast uses the context passed to it.
 */
package az.studio.gkztc.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 本地通知工具类，注意通知必须启动Alarm方式来启动通知。注意时间间隔
 * 
 */

public class LocalNoticeUtils {

    private final String TAG = this.getClass().getName();

    private Context mContext = null;

    private static LocalNoticeUtils instance;

    private LocalNoticeUtils(Context context) {
        mContext = context;
    }

    public static LocalNoticeUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalNoticeUtils.class) {
                if (instance == null) {
                    instance = new LocalNoticeUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 启动一个Alarm标准的广播
     * 
     * @param context
     * @param clazz
     */
    public void invokeAlarmWithBroadCast(Context context, Class<?> clazz) {
        long time = 1000 * 60;// 定时的间隔时间
        String action = "action_boot_alarmservice";// 定义的action值
        Intent intent = new Intent(context, clazz);
        intent.setAction(action);
        // Request code 1 and a fixed action make every call with the same class resolve to one
        // PendingIntent. Calling again therefore replaces the earlier alarm instead of adding a
        // second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                time, pi);

    }
}
