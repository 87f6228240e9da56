/*
 * Responds to three broadcasts. Screen unlock and boot both re-arm the local alarm through
 * LocalNoticeUtils, passing this receiver's class, while action_boot_alarmservice starts
 * AlarmService. Any other action matches no case and is ignored.
 */
package az.studio.gkztc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import az.studio.gkztc.service.AlarmService;
import az.studio.gkztc.util.LocalNoticeUtils;
import az.studio.gkztc.util.TLog;

public class NoticeReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getName();


    public NoticeReceiver() {

    }

    /**
     * intent-action
     * <p>
     * android.intent.action.BOOT_COMPLETED
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "android.intent.action.USER_PRESENT":
                TLog.log(TAG, "screen on");
                // falls through: screen unlock also re-arms the alarm
            case "android.intent.action.BOOT_COMPLETED":
                LocalNoticeUtils.getInstance(context).
                        invokeAlarmWithBroadCast(context, NoticeReceiver.class);
                break;
            case "action_boot_alarmservice":
                // Each start of AlarmService runs one check of the current minute against the
                // saved notice times.
                Intent mIntent = new Intent(context, AlarmService.class);
                context.startService(mIntent);
                TLog.log(TAG, "start AlarmService ");
                break;
        }
    }


}
