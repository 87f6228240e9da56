/*
 * Draws the target-score home-screen widget: the days left until the default countdown's date,
 * each subject's target, current exam and gap scores, and a title taken from a stored ideal-school
 * preference. Each update path (onReceive for the update action, onUpdate and
 * onAppWidgetOptionsChanged) calls updateAppWidget. updateAppWidget builds one RemoteViews and
 * pushes it to every instance of this provider at once, so the widget id it is given does not
 * change what is drawn. Subject rows are added as child RemoteViews under target_lists after the
 * list is cleared.
 */
package az.studio.gkztc.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.bean.TargetModel;
import az.studio.gkztc.ui.MainActivity;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.StringUtils;
import az.studio.gkztc.util.TLog;

/**
 * Implementation of App Widget functionality.
 */
public class TargetWidget extends AppWidgetProvider {
	public final static String TAG = "TargetWidget";
	public static TargetModel targetModel = null;
	/**
	 * Passed by onReceive; updateAppWidget draws the same views whatever id it receives.
	 */
	int mAppWidgetId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			TLog.log(TAG, "Accept the message on receive");
			AppWidgetManager manager = AppWidgetManager.getInstance(context);

			// Redraws every instance directly; the id loop below only logs.
			updateAppWidget(context, manager, mAppWidgetId);
			// Retrieve all of the widget ids of this provider
			int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(
					context, TargetWidget.class));
			for (int i = 0; i < appWidgetIds.length; i++) {
				TLog.log(TAG, "appWigetIds is " + appWidgetIds[i]);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// There may be multiple widgets active, so update all of them
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		TLog.log(TAG, "Accept the message onupdate");
		// When the id array is null, every id registered for this provider is used.
		if (appWidgetIds == null) {
			appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context,
							TargetWidget.class));
		}
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
		}
	}

	@Override
	public void onEnabled(Context context) {
		// Enter relevant functionality for when the first widget is created
	}

	@Override
	public void onDisabled(Context context) {
		// Enter relevant functionality for when the last widget is disabled
	}

	static void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {
		TLog.log(TAG, "in update app widget ");
		
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.target_widget);
		
		rv.setViewVisibility(R.id.widget_progress, View.VISIBLE);
		rv.setProgressBar(R.id.widget_progress, 100, 0, true);
		// The views are pushed as a full update, so clearing target_lists before adding rows
		// leaves one set of subject rows per redraw.
		rv.removeAllViews(R.id.target_lists);
		CountdownBean cd = CountdownBean.loadDefaultCountdown();
		// CountdownUtil.getUntilDays is given a 0-based month, so a stored "2017-06-07" is passed
		// as 2017, 5, 7.
		String []sDate = cd.getDate().split("-");
		rv.setTextViewText(R.id.countdown, String.valueOf(CountdownUtil
				.getUntilDays(Integer.parseInt(sDate[0]),
						Integer.parseInt(sDate[1]) - 1,
						Integer.parseInt(sDate[2]))));
		
		TLog.log(TAG, "change datas ");
		// If the saved target or exam list is missing or empty, loadDefaultTargetModel supplies
		// the model instead.
		TargetModel targetModel = TargetModel.loadDefaultTargetAndExam();
		//在加载默认的考试成绩和目标成绩时，发现课目条数不足，重新加载默认考试信息
		
		if (targetModel == null
				|| targetModel.getTarget() == null
				|| targetModel.getExam() == null
				|| (targetModel.getTarget().size() <= 0 || targetModel.getExam()
						.size() <= 0)) {
			targetModel = TargetModel.loadDefaultTargetModel();
			TLog.log(TAG, "TargetWidget load default target model");
		}
		
			if (targetModel != null) {
				TLog.log(TAG, "TargetWidget go to transformat ");
				targetModel.transFormat();
			}
			// 在获取到目标成绩数据后，更新界面
			if ((targetModel != null)
					&& (targetModel.getSubject() != null && targetModel
							.getSubject().size() > 0)) {
				// The subject, target, exam and gap lists are read at the same index. The subject
				// with id "99999" fills the total fields at the top, and every other subject
				// becomes a target_widget_class row. Exam and gap scores are filled only where the
				// exam list reaches that index, so with three subjects and two exam scores the
				// third row shows only its target.
				for (int i = 0; i < targetModel.getSubject().size(); i++) {
					if (targetModel.getSubject().get(i).getId().equals("99999")) {
						rv.setTextViewText(R.id.totaltext, targetModel
								.getSubject().get(i).getName());
						rv.setTextViewText(R.id.zongfen, targetModel
								.getTarget().get(i).getScore());
						if (targetModel.getExam().size() > (i))
						{
							rv.setTextViewText(R.id.zongfen_now,
									targetModel.getExam().get(i).getScore());
							rv.setTextViewText(R.id.gap, targetModel.getGap().get(i).getScore());
						}
					} else {
						RemoteViews rvClass = new RemoteViews(
								context.getPackageName(),
								R.layout.target_widget_class);
						rvClass.setTextViewText(R.id.class_tv, targetModel
								.getSubject().get(i).getName());
						rvClass.setTextViewText(R.id.class_target, targetModel
								.getTarget().get(i).getScore());
						if (targetModel.getExam().size() > (i))
						{
							rvClass.setTextViewText(R.id.class_now, targetModel.getExam()
									.get(i).getScore());
							rvClass.setTextViewText(R.id.class_gap,
									targetModel.getGap().get(i).getScore());
						}

						rv.addView(R.id.target_lists, rvClass);
					}

				}
			}

		
		// 加载模拟考试的理想学校
		String target_university = AppContext.get("pref.widget.target.idealschool", "");
		// An empty preference shows the stock title in white; a stored school name is shown in
		// red.
		if (StringUtils.isEmpty(target_university))
		{
			rv.setTextViewText(R.id.title, context.getResources().getString(R.string.target_widget_desktop_title));
			rv.setTextColor(R.id.title, Color.WHITE);
		}else 
		{
			rv.setTextViewText(R.id.title, target_university);
			rv.setTextColor(R.id.title, Color.RED);
		}

		// Both progress states sit in the same RemoteViews and are applied in order, so once the
		// views are pushed the spinner ends up hidden.
		rv.setViewVisibility(R.id.widget_progress, View.GONE);
		rv.setProgressBar(R.id.widget_progress, 100, 100, true);
		// Create an Intent to launch MainActivity
		Intent intent = new Intent(context, MainActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context; the
		// action string marks the launch as coming from this widget's title.
		intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("WIDGET.TARGET.ACTION.GOAL");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		rv.setOnClickPendingIntent(R.id.target_title, pendingIntent);

		// Tell the AppWidgetManager to perform an update on all widgets of
		// this provider
		ComponentName componentName = new ComponentName(context,
				TargetWidget.class);
		// Updating by ComponentName applies the same views to every placed instance.
		appWidgetManager.updateAppWidget(componentName, rv);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
		int minWith = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int maxWith = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		// Any resize redraws with the same layout, since the update ignores the new size.
		updateAppWidget(context, appWidgetManager, appWidgetId);
	}

}
