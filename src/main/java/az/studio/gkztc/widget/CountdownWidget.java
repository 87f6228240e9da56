/*
 * Home-screen widget that shows how many days remain until a date stored per widget as a
 * CountdownBean row keyed by widgetid, with a default countdown when no row exists.
 * updateAppWidget does the drawing: it loads the row and computes the day count, colouring
 * highlighted counts red. It can also scale the text by layoutSize, and it makes a tap open the
 * configure activity for that widget. onReceive handles update broadcasts carrying one widget id
 * by deriving layoutSize from the widget's height options and redrawing. The base class then calls
 * onUpdate, which queues another redraw per widget one minute later on a shared background thread.
 * onDeleted removes the rows of deleted widgets.
 */
package az.studio.gkztc.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.widget.RemoteViews;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.TLog;

import java.util.Arrays;
import java.util.List;

public class CountdownWidget extends AppWidgetProvider {

    /**
     * Size step computed from the widget height in onAppWidgetOptionsChanged; the delayed
     * runnables queued by onUpdate read it from this instance when they run.
     */
    int layoutSize = 1;

    /**
     * Shared by all provider instances; created once by the constructor together with its own
     * looper thread.
     */
    private static Handler sWorkerQueue;
    private static HandlerThread sWorkerThread;

    public static String CLICK_ACTION = "az.studio.gkztc.countdownwidget.CLICK";

    private static final String TAG = "CountdownWidget";

    /**
     * The system creates a new provider for each broadcast, so this runs per broadcast; the
     * worker thread is started once and the static queue is shared.
     */
    public CountdownWidget() {
        // Start the worker thread
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("CountdownWidgetProvider-worker");
            sWorkerThread.start();
            sWorkerQueue = new Handler(sWorkerThread.getLooper());
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            final int appWidgetId = appWidgetIds[i];
            // Each widget id gets its own runnable, run 60,000 ms later on the worker thread; it
            // redraws without resizing text (chgLayout false).
            sWorkerQueue.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateAppWidget(context, appWidgetManager, appWidgetId, layoutSize,
                            false);
                }
            }, 1000 * 60);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Joins the ids with commas for an SQL IN clause, e.g. ids 3 and 7 give "3,7" and the
        // condition widgetid in (3,7).
        String widgetids = "";
        for (int appWidgetId : appWidgetIds) {
            if (widgetids.equals("")) {
                widgetids = String.valueOf(appWidgetId);
            } else {
                widgetids += "," + String.valueOf(appWidgetId);
            }
        }
        AppContext.getDb().deleteByWhere(az.studio.gkztc.bean.CountdownBean.class,
                "widgetid in (" + widgetids + ")");
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                TLog.log(TAG, "onReceive");
                // Only the single EXTRA_APPWIDGET_ID is handled; a missing id becomes
                // INVALID_APPWIDGET_ID, which updateAppWidget just logs.
                int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                // Size options are read from the widget's stored options before redrawing.
                // super.onReceive then also schedules the delayed onUpdate redraw.
                Bundle options = Build.VERSION.SDK_INT >= 16
                        ? mgr.getAppWidgetOptions(appWidgetId) : extras;
                // Below API 16 the raw extras are used, and without height keys minHeight reads as
                // 0, giving layoutSize 0.
                onAppWidgetOptionsChanged(context, mgr, appWidgetId, options);
                // Redraws again with chgLayout false, using the layoutSize just computed.
                this.updateAppWidget(context, mgr, appWidgetId, this.layoutSize, false);
            }
        }
        super.onReceive(context, intent);
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId, int layoutSize, boolean chgLayout) {
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {

            // Only the first matching row is used.
            List<CountdownBean> cdList = AppContext.getDb().findAllByWhere(
                    CountdownBean.class, "widgetid=" + appWidgetId);

            // 按照id加载指定背景
            CountdownBean cd;
            if (cdList != null && cdList.size() > 0) {
                cd = cdList.get(0);
            } else {
                // With no row for this widget, the default countdown from CountdownBean is shown.
                cd = CountdownBean.loadDefaultCountdown();
            }
            if (cd != null) {

                String event = cd.getTitle();
                String targetDate = cd.getDate();
                String bg = cd.getBg();

                int year, month, day;
                // Expects targetDate as year, month and day joined by hyphens; the month is passed
                // one lower, so text month 06 becomes 5.
                String date[] = targetDate.split("-");
                year = Integer.parseInt(date[0]);
                month = Integer.parseInt(date[1]) - 1;
                day = Integer.parseInt(date[2]);

                long DaysToGo = CountdownUtil.getUntilDays(year, month, day);

                event = event + context.getResources().getString(R.string.countdowntitle);

                // Construct the RemoteViews object
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.countdown_widget);

                // Counts in this list are drawn red and all others white; the long count is cast
                // to int before the lookup.
                List<Integer> highlightDays = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 9,
                10, 20, 30, 40, 50, 60, 70, 80, 90, 99, 100, 150, 200, 250,
                        300, 350, 365, 400, 450, 500, 550, 600, 650, 700,
                        750, 800, 850, 900, 950, 999, 1000);

                if (highlightDays.contains((int) DaysToGo)) {
                    remoteViews.setTextColor(R.id.Days, Color.rgb(255, 0, 0));
                } else {
                    remoteViews.setTextColor(R.id.Days, Color.rgb(255, 255, 255));
                }

                remoteViews.setTextViewText(R.id.Days, DaysToGo + "");
                remoteViews.setTextViewText(R.id.Title, event);
                remoteViews.setTextViewText(R.id.Date, targetDate);

                // Text sizes are changed only when the caller asks; otherwise the layout's own
                // sizes apply.
                if (chgLayout) {
                    changeTextViewSize(remoteViews, layoutSize);
                }

                // 更新所有的编辑按钮事件
                Intent intent = new Intent(context,
                        CountdownWidgetConfigureActivity.class);
                // NEW_TASK is needed because the activity is started from outside any activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Using the widget id as request code keeps one PendingIntent per widget, so
                // FLAG_UPDATE_CURRENT refreshes only that widget's extras instead of overwriting
                // another's.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.countdownBase, pendingIntent);

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } else {
            TLog.log(TAG, "appWidgetId is not vaild");
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        // Math.floor acts on an integer sum, so the result is (minHeight + 30) / 70 truncated;
        // e.g. minHeight 110 gives 2, 100 gives 1 and 30 gives 0.
        layoutSize = (int) (Math.floor(minHeight + 30) / 70);
        // Redraws at once with text resized for the new layoutSize.
        updateAppWidget(context, appWidgetManager, appWidgetId, layoutSize, true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void changeTextViewSize(RemoteViews remoteViews, int layoutSize) {
        // Below API 16 the text sizes are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // E.g. layoutSize 2 gives small 12, large 42 and gap 8 sp; layoutSize 0 or 1 hits the
            // floors of 10 and 26, while the gap has no floor.
            int smallTextSize = 2 + layoutSize * 2 + 6;
            int largeTextSize = 2 + layoutSize * 4 * 4 + 8;
            int gapSize = 2 + layoutSize * 1 * 3;
            if (smallTextSize < 10)
                smallTextSize = 10;
            if (largeTextSize < 26)
                largeTextSize = 26;
            remoteViews.setTextViewTextSize(R.id.Title, TypedValue.COMPLEX_UNIT_SP,
                    smallTextSize);
            remoteViews.setTextViewTextSize(R.id.Days, TypedValue.COMPLEX_UNIT_SP,
                    largeTextSize);
            remoteViews.setTextViewTextSize(R.id.Date, TypedValue.COMPLEX_UNIT_SP,
                    smallTextSize);
            remoteViews.setTextViewTextSize(R.id.countdown_gap1,
                    TypedValue.COMPLEX_UNIT_SP, gapSize);
            remoteViews.setTextViewTextSize(R.id.countdown_gap2,
                    TypedValue.COMPLEX_UNIT_SP, gapSize);
        }
    }

}
