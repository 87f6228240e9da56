/*
 * onStartCommand builds the token from the intent extras and starts a background poller only if
 * none is alive. The poller calls check, then sleeps for an interval it reads again on every pass,
 * and stops when interrupted or once the token's expiry is past. check stores the id of the newest
 * post it finds in lastNotified and hands that post to notifyNew, which applies the user's
 * settings. onDestroy interrupts the poller.
 */
package az.studio.gkztc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import az.studio.gkztc.HomeActivity;
import az.studio.gkztc.R;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.utils.AsyncImageLoader;
import az.studio.gkztc.utils.SpUtil;

import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboParameters;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * New-post alerts: with the token it is started with, checks the timeline for posts newer than
 * the last one shown ("since_id") at once and then every UPDATE_GAP interval, and notifies of them
 * as the voice, vibrate, night and no-picture settings say. The notification opens HomeActivity
 * with type 3, which reloads the timeline.
 */
public class MessageService extends Service {
	private static final String TAG = "MessageService";
	/** Minutes of ApplicationConstant.UPDATE_GAP, index for index. */
	private static final int[] GAP_MINUTES = { 5, 15, 30, 60, 180 };
	/**
	 * One fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	private static final int NOTIFY_ID = 1;

	private Thread poller;
	private AccessToken token;
	/**
	 * Held only in memory, so after the service restarts, check falls back to the saved since_id.
	 */
	private String lastNotified;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a token extra the previous token is kept. When a token extra is present,
		// ExpiresIn must also be present and numeric, or parseLong throws.
		if (intent != null && intent.getStringExtra("token") != null) {
			token = new AccessToken(intent.getStringExtra("token"), "");
			token.setExpiresIn(Long.parseLong(intent.getStringExtra("ExpiresIn")));
		}
		// A repeat start while the poller is alive only replaces the token field and starts no
		// second thread.
		if ((poller == null || !poller.isAlive()) && token != null) {
			poller = new Thread() {
				public void run() {
					// The first check runs at once, before any sleep, and the loop ends once
					// getExpiresIn() no longer exceeds the current time in ms.
					while (!isInterrupted() && token.getExpiresIn() > System.currentTimeMillis()) {
						check();
						try {
							// Example: a saved update_time of "2" gives 30 minutes, or 1,800,000
							// ms. Because the interval is read on every pass, a settings change
							// takes effect after the current sleep.
							Thread.sleep(gapMinutes() * 60000L);
						} catch (InterruptedException e) {
							// An interrupt from onDestroy during the sleep ends the thread here.
							return;
						}
					}
				}
			};
			poller.start();
		}
		// If the process is killed, the last intent is delivered again, which brings back the
		// token extras.
		return START_REDELIVER_INTENT;
	}

	private int gapMinutes() {
		String gap = SpUtil.readSetting(this, "update_time");
		// A missing setting means index 1, or 15 minutes. A saved value must be an index from 0 to
		// 4 into GAP_MINUTES.
		return GAP_MINUTES[gap == null ? 1 : Integer.parseInt(gap)];
	}

	private void check() {
		// The in-memory id takes precedence over the saved setting, so a post announced once is
		// not announced again on later passes.
		String since = lastNotified != null ? lastNotified : SpUtil.readSetting(this, "since_id");
		WeiboParameters params = new WeiboParameters();
		params.add("source", Weibo.getAppKey());
		params.add("uid", "1750067330");
		params.add("count", "25");
		params.add("since_id", since);
		try {
			JSONArray statuses = new JSONObject(Weibo.getInstance().request(this, Weibo.SERVER + "statuses/user_timeline.json",
					params, "GET", token)).getJSONArray("statuses");
			// Element 0 is treated as the newest post: its id becomes the next since_id, and its
			// text and picture fill the notification. An empty array notifies nothing and leaves
			// lastNotified unchanged.
			if (statuses.length() > 0) {
				lastNotified = statuses.getJSONObject(0).getString("id");
				notifyNew(statuses.length(), statuses.getJSONObject(0));
			}
		} catch (Exception e) {
			// Network and JSON failures are only logged. lastNotified is unchanged, so the next
			// pass retries with the same since_id.
			TLog.log(TAG, "check: " + e);
		}
	}

	private void notifyNew(int count, JSONObject newest) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// With night alerts off, hours 22 through 6 are silent: hours 23 and 6 return here, while
		// hour 7 goes on. lastNotified has already advanced, so posts skipped at night are not
		// announced later.
		if (!SpUtil.readBooleanSetting(this, "night_alert") && (hour >= 22 || hour < 7)) {
			return;
		}
		Intent open = new Intent(this, HomeActivity.class).putExtra("type", 3);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
		// extras each time.
		PendingIntent pi = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder b = new Notification.Builder(this).setSmallIcon(R.drawable.gkztc_icon)
				.setContentTitle("有" + count + "条新微博").setContentText(newest.optString("text"))
				.setContentIntent(pi).setAutoCancel(true);
		// The newest post's thumbnail is shown unless pictures are turned off.
		if (!SpUtil.readBooleanSetting(this, "nopic") && newest.has("thumbnail_pic")) {
			Drawable pic = AsyncImageLoader.load(this, newest.optString("thumbnail_pic"), "thumbnail", false);
			// Only a BitmapDrawable yields a bitmap; any other result, including null, leaves the
			// notification without a large icon.
			if (pic instanceof BitmapDrawable) {
				b.setLargeIcon(((BitmapDrawable) pic).getBitmap());
			}
		}
		// With both settings off, defaults stays 0 and the notification makes no sound and no
		// vibration.
		int defaults = 0;
		if (SpUtil.readBooleanSetting(this, "voice_alert")) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (SpUtil.readBooleanSetting(this, "vibrate_alert")) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		b.setDefaults(defaults);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, b.getNotification());
	}

	@Override
	public void onDestroy() {
		if (poller != null) {
			poller.interrupt();
		}
		super.onDestroy();
	}
}
