/*
 * Posts a countdown reminder notification when the current time matches a saved notice time. Each
 * onStartCommand starts a new AlarmThread, which reads the hour and minute once, loads the
 * LocalNoticeBean list and calls judgeTime for every entry in use, after parsing its "H:mm" time.
 * A match builds a notification whose text comes from the default CountdownBean. No state is kept
 * between starts and nothing repeats inside the service, so checks happen only as often as the
 * service is started.
 */
package az.studio.gkztc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import az.studio.gkztc.R;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.bean.LocalNoticeBean;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.TLog;

import java.util.Calendar;
import java.util.List;

public class AlarmService extends Service {
    public final String TAG = getClass().getName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmThread mThread;
        // A fresh thread per start keeps the database and countdown work off the main thread;
        // concurrent starts run independent threads.
        mThread = new AlarmThread(AlarmService.this);
        mThread.start();

        return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.log(TAG, "onDestory");
    }

    public class AlarmThread extends Thread {
        private Context mContext = null;

        public AlarmThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            super.run();
            TLog.log(TAG, "do something in service ");
            Calendar calendar = Calendar.getInstance();
            // Hour and minute are sampled before the list loads, so every entry is compared
            // against the same minute.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            List<LocalNoticeBean> mList = getNoticeTime();
            if (mList == null) {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getInUse()) {
                    int[] time = dealStrTime(mList.get(i).getTime());
                    judgeTime(hour, minute, time);
                }
            }
        }

        public void sendNotification() {
            Intent intent = new Intent(mContext, MainActivity.class);
            PendingIntent mPendingIntent = PendingIntent
                    .getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) AlarmService.this.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(mContext);
            // From API 21 the system draws the small icon from its alpha channel only, hence the
            // separate alpha icon there.
            if (Build.VERSION.SDK_INT < 21) {
                builder.setSmallIcon(R.drawable.gkztc_icon);
            } else {
                builder.setSmallIcon(R.drawable.gkztc_icon_alpha);
            }

            builder.setTicker(getResources().getString(R.string.app_name));
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(getDefaultCountdownInfo());
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setContentIntent(mPendingIntent);
            Notification mNotification = builder.getNotification();

            // Assigning the field makes FLAG_AUTO_CANCEL the only flag, so the notification clears
            // when tapped.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

            // The fixed id 1 makes each new notification replace the previous one, so several
            // entries matching in one minute show only once.
            manager.notify(1, mNotification);
        }

        /**
         * @return 距离这个约定好的时间点还有xx天
         */
        public String getDefaultCountdownInfo() {
            //取默认的倒计时
            CountdownBean countdownModel = CountdownBean.loadDefaultCountdown();
            String[] sDate = countdownModel.getDate().split("-");
            // The date string is split on '-' into three numeric parts, and the middle part is
            // passed minus one, so 6 becomes 5.
            long days = CountdownUtil.getUntilDays(
                    Integer.parseInt(sDate[0]), Integer.parseInt(sDate[1]) - 1, Integer.parseInt(sDate[2])
            );
            return String.valueOf("距离" + countdownModel.getTitle() + "还有" + days + "天");
        }

        public List<LocalNoticeBean> getNoticeTime() {
            List<LocalNoticeBean> mList;
            mList = LocalNoticeBean.loadDefaultModel();
            if (mList == null) {
                mList = null;
            }
            return mList;


        }

        public void judgeTime(int sysHour, int sysMinute, int[] time) {
            // Hour and minute must both match exactly, so a notice fires only if the thread runs
            // within its minute; for example {7,30} matches only at 7:30.
            if (sysHour == time[0] && sysMinute == time[1]) {
                sendNotification();
            } else {
                TLog.log(TAG, "do not thing");
            }
        }


        public int[] dealStrTime(String time) {
            // "7:30" gives {7,30}; text without ':' or with non-numeric parts throws out of run.
            String[] sTime = time.split(":");
            int[] iTime = new int[2];
            iTime[0] = Integer.parseInt(sTime[0]);
            iTime[1] = Integer.parseInt(sTime[1]);
            TLog.log("TAG", iTime[0] + "");
            TLog.log("TAG", iTime[1] + "");

            return iTime;

        }
    }

}
