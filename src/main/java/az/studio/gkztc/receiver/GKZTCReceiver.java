/*
 * Handles JPush broadcasts. Registration ids and custom messages are only logged, and a received
 * notification is logged and forwarded to MainActivity. An opened notification is routed by a JSON
 * payload in its extras: type 1 opens ContainerActivity with the wbtimer_id, type 2 opens
 * BrowserActivity with the url, and any other value opens nothing. Actions other than these four
 * match no branch and are ignored.
 */
package az.studio.gkztc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import az.studio.gkztc.ui.BrowserActivity;
import az.studio.gkztc.ui.ContainerActivity;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.util.TLog;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class GKZTCReceiver extends BroadcastReceiver {
    private static final String TAG = "GKZTCReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            TLog.log(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            TLog.log(TAG, regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            TLog.log(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            TLog.log(TAG, "[MyReceiver] 接收到推送下来的通知");

            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            TLog.log(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            TLog.log(TAG, extras);
            TLog.log(TAG, content);

            // Forwards the full received bundle, not just the fields read above.
            sendToMain(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            TLog.log(TAG, "[MyReceiver] 用户点击打开了通知");

            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            TLog.log(TAG, "extras" + extras);
            TLog.log(TAG, "content" + content);
            String jsonStr = extras.toString();

            int type = 0;
            String url = "";
            String wbtimer_id = "";

            // Parsing stops at the first failure but keeps what was read: bad JSON leaves type 0
            // and nothing opens, while {"type":1} with no wbtimer_id still opens ContainerActivity
            // with an empty id.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                type = jsonObject.getInt("type");
                // Only one key besides type is read: wbtimer_id for type 1, and url for every
                // other type, including types that later open nothing.
                if (type == 1) {
                    wbtimer_id = jsonObject.getString("wbtimer_id");
                } else {
                    url = jsonObject.getString("url");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            TLog.log(TAG, "TYPE =" + type);
            TLog.log(TAG, "URL =" + url);
            TLog.log(TAG, "WBTIMER_ID =" + wbtimer_id);
            if (type == 1) {
                Intent skipintent = new Intent();
                Bundle skipBundle = new Bundle();
                skipintent.setClass(context, ContainerActivity.class);
                skipBundle.putString("id", wbtimer_id);
                // ContainerActivity gets id with a type of 0, while the BrowserActivity branch
                // sends url with type 1, so the outgoing type differs from the payload's.
                skipBundle.putInt("type", 0);
                skipintent.putExtras(skipBundle);
                // NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP
                // removes activities above an existing instance of the target in its task.
                skipintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(skipintent);
            } else if (type == 2) {
                Intent skipintent = new Intent();
                Bundle skipBundle = new Bundle();
                skipintent.setClass(context, BrowserActivity.class);
                skipBundle.putString("url", url);
                skipBundle.putInt("type", 1);
                skipintent.putExtras(skipBundle);
                skipintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(skipintent);
            }

        }
    }

    /**
     * 发广播给 MainActivity
     *
     * @param context
     * @param bundle
     */
    public void sendToMain(Context context, Bundle bundle) {
        // When MainActivity.isForeground is false the notification bundle is dropped here.
        if (MainActivity.isForeground) {
            // The broadcast carries the whole JPush bundle as extras under the app-defined action
            // string.
            Intent msgIntent = new Intent("az.studio.gkztc.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtras(bundle);

            context.sendBroadcast(msgIntent);
        }

    }


}
