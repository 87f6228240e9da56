/*
 * Lets the user create or edit a countdown entry (title, target date, default flag) that is bound
 * to a home-screen widget, stores it in the app database and returns the widget id and entry id to
 * the caller. onCreate picks the starting state from the launching extras: the entry already
 * linked to the widget id, an entry looked up by "countdownId", or a fixed fallback date. When a
 * widget id has no linked entry, it hands off to CountdownListActivity and finishes once that
 * screen returns RESULT_OK. mYear, mMonth and mDay hold the chosen date with a 1-based month and
 * are shared by the date dialog, the type picker and updateWidget. Saving writes the entry,
 * broadcasts a widget refresh and ends in returnResult.
 */
package az.studio.gkztc.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.ui.CountdownListActivity;
import az.studio.gkztc.util.DialogHelp;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class CountdownWidgetConfigureActivity extends Activity implements
		OnClickListener {

	private final static String TAG = "CountdownConfigure";
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries a widget id; it is put into
	 * the result and the refresh broadcast.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Local id of a countdown entry passed as the "countdownId" extra; 0 means none was given, and
	 * returnResult falls back to it when no entry is loaded.
	 */
	int mAppId = 0;

	RelativeLayout timeLayout;
	TextView timeLabel;
	EditText etType;
	ImageButton typeButton;
	DatePicker datePicker;
	CheckBox defaultCountdown;

	private Context mContext = this;

	TextView back;
	TextView title;
	TextView right;

	/**
	 * Entry being edited; it is null until loaded from the database or created in updateWidget,
	 * and returnResult reports its local id.
	 */
	CountdownBean mCountdown = null;
	CountdownBean mModel;

	/**
	 * Selected date with a calendar month from 1 to 12; DatePickerDialog uses 0-based months, so
	 * conversions happen where the dialog is opened and where it reports back.
	 */
	public int mYear;
	public int mMonth;
	public int mDay;

	/**
	 * The picker delivers a 0-based month, and adding one keeps mMonth 1-based: picking March
	 * gives monthOfYear 2 and stores 3.
	 */
	public OnDateSetListener DatePickerListener = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			TLog.log(TAG, " in data set year" + year);
			TLog.log(TAG, "in data set month" + monthOfYear);
			TLog.log(TAG, "in data set day" + dayOfMonth);
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			timeLabel.setText(year
					+ getResources().getString(R.string.year)
					+ (monthOfYear + 1)
					+ getResources().getString(R.string.month) + dayOfMonth
					+ getResources().getString(R.string.days));
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Setting the cancel result first means that backing out before returnResult reports
		// RESULT_CANCELED to the widget host.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.countdown_widget_configure);

		// Views must be bound before the branches below write into etType, timeLabel and
		// defaultCountdown.
		init();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			mAppId = extras.getInt("countdownId", 0);

			TLog.log(TAG, "onCreate mAppId:" + mAppId);
			TLog.log(TAG, "onCreate mAppWidgetId:" + mAppWidgetId);
			// load settings with appWidgetId
			if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				TLog.log(TAG, "in branch 1");
				// Entries are linked to a widget through the widgetid column; if several share the
				// id, only the first match is used.
				List<CountdownBean> cdList = AppContext.getDb()
						.findAllByWhere(CountdownBean.class,
								"widgetid=" + mAppWidgetId);
				mCountdown = cdList != null && cdList.size() > 0 ? cdList
						.get(0) : null;
				if (mCountdown != null) {
					TLog.log(TAG, "load countdown.");
					etType.setText(mCountdown.getTitle());
					// Stored dates are "year-month-day" with the month already 1-based, so the
					// parts go into the fields unchanged: "2017-06-07" gives 2017, 6, 7.
					String[] targetDate = mCountdown.getDate().split("-");
					int year = Integer.parseInt(targetDate[0]);
					int month = Integer.parseInt(targetDate[1]);
					int day = Integer.parseInt(targetDate[2]);
					TLog.log(TAG, "load date:" + year + "month:" + month
							+ "day:" + day);
					mYear = year;
					mMonth = month;
					mDay = day;
					timeLabel.setText(year
							+ getResources().getString(R.string.year) + month
							+ getResources().getString(R.string.month) + day
							+ getResources().getString(R.string.days));
					defaultCountdown.setChecked(mCountdown.isDefaulted());
				} else {
					TLog.log(TAG, "go list to select");
					// No entry is linked to this widget yet, so the user picks one from the list;
					// onActivityResult then finishes this screen.
					Intent it = new Intent(mContext, CountdownListActivity.class);
					it.setAction("az.studio.gkztc.widget.countdown.select");
					it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
							mAppWidgetId);
					startActivityForResult(it, Constants.REQUEST_COUNTDOWN_SELECT);
				}
			} else {
				if (mAppId != 0) {
					TLog.log(TAG, "in branch 2");
					// Reached when no widget id was passed, so the entry is loaded directly by its
					// local id.
					mCountdown = AppContext.getDb().findById(mAppId,
							CountdownBean.class);
					if (mCountdown != null) {

						TLog.log(TAG, "CountdownActivity onCreate from appId");
						etType.setText(mCountdown.getTitle());
						String[] targetDate = mCountdown.getDate().split("-");
						int year = Integer.parseInt(targetDate[0]);
						int month = Integer.parseInt(targetDate[1]);
						int day = Integer.parseInt(targetDate[2]);
						TLog.log(TAG, "load date:" + year + "month:" + month
								+ "day:" + day);
						TLog.log(TAG, " in branch 2 year" + year);
						TLog.log(TAG, " in branch 2 month" + month);
						TLog.log(TAG, " in branch 2 day" + day);
						mYear = year;
						mMonth = month;
						mDay = day;
						timeLabel.setText(year
								+ getResources().getString(R.string.year)
								+ month
								+ getResources().getString(R.string.month)
								+ day
								+ getResources().getString(R.string.days));
						defaultCountdown.setChecked(mCountdown.isDefaulted());
					} else {
						TLog.log(TAG, "CountdownActivity onCreate have not id");
						// No entry exists for the id, so the form starts at a fixed default date
						// with an empty title.
						mYear = 2016;
						mMonth = 6;
						mDay = 7;
						timeLabel.setText(mYear
								+ getResources().getString(R.string.year)
								+ mMonth
								+ getResources().getString(R.string.month)
								+ mDay
								+ getResources().getString(R.string.days));
					}
				} else {
					TLog.log(TAG, "in branch 3");
					mYear = 2016;
					mMonth = 6;
					mDay = 7;
					timeLabel.setText(mYear
							+ getResources().getString(R.string.year) + mMonth
							+ getResources().getString(R.string.month) + mDay
							+ getResources().getString(R.string.days));

				}
			}

		} else {
			TLog.log(TAG, "in branch 4");
			// No extras at all, so the form gets the same fixed default date as the other fallback
			// branches.
			mYear = 2016;
			mMonth = 6;
			mDay = 7;
			timeLabel.setText(mYear + getResources().getString(R.string.year)
					+ mMonth + getResources().getString(R.string.month) + mDay
					+ getResources().getString(R.string.days));

		}

	}

	/**
	 * Binds views and click handlers: the title bar's left text cancels, the right text saves, and
	 * the time row and icon button open pickers.
	 */
	public void init() {
		timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
		timeLayout.setOnClickListener(this);
		timeLabel = (TextView) findViewById(R.id.time_label);
		etType = (EditText) findViewById(R.id.Type);
		typeButton = (ImageButton) findViewById(R.id.iconSelectBtn);
		typeButton.setOnClickListener(this);
		datePicker = (DatePicker) findViewById(R.id.datePicker1);
		defaultCountdown = (CheckBox) findViewById(R.id.defaultCountdown);

		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right_text);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title.setText("新建提醒");
		right.setText(getString(R.string.save));
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
		right.setCompoundDrawables(null, null, null, null);
		TDevice.hideSoftKeyboard(etType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick from the countdown list closes this screen; any other result
		// leaves the form open for manual entry.
		if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_COUNTDOWN_SELECT) {
			TLog.log(TAG, "onactivity result");
			returnResult();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Builds the date with a zero-padded month and day, so 2017, 6, 7 becomes "2017-06-07", the
	 * format that onCreate and TargetWidget split on "-".
	 */
	public void updateWidget() {
		String type = etType.getText().toString();
		String targetDate = "" + mYear + "-"
				+ String.format("%02d", mMonth) + "-"
				+ String.format("%02d", mDay);
		TLog.log(TAG, "mAppWidgetId:" + mAppWidgetId);
		if (mCountdown == null)
			mCountdown = new CountdownBean();
		// Only a nonzero widget id rebinds the entry, so saving without a widget keeps any
		// existing link.
		if(mAppWidgetId != 0) mCountdown.setWidgetid(mAppWidgetId);
		mCountdown.setDate(targetDate);
		mCountdown.setTitle(type);
		TLog.log(TAG, "is check 1");
		// Default-flag work runs only when the checkbox differs from the stored flag. Turning it
		// on first clears the flag from other entries through removeDefaultCountdown, then caches
		// the title and a dotted date such as "2017.6.7" in preferences.
		if (defaultCountdown.isChecked() != mCountdown.isDefaulted()) {
			TLog.log(TAG, "is check 2");
			if (defaultCountdown.isChecked()) {
				TLog.log(TAG, "is check 3");
				CountdownBean.removeDefaultCountdown();
				// 更新AppContext中存储的高考名称和日期
				AppContext.set("pref.widget.gaokaoname", mCountdown.getTitle());
				AppContext.set("pref.widget.gaokaoyear", mYear + "." + mMonth
						+ "." + mDay);
			}
			TLog.log(TAG, "is check 4");
			mCountdown.setDefaulted(defaultCountdown.isChecked() ? "1" : "0");
			
			TLog.log(TAG, "is check 5");
		}

		// A positive local id means the entry is already stored, so it is updated rather than
		// inserted a second time.
		if (mCountdown.getLocalid() > 0) {
			mCountdown.update();
		} else {
			mCountdown.save();
		}

		// update provider
		UIHelper.sendBroadcastCountdownWidget(mContext, mAppWidgetId);
		
		
		// Finishing here hands the saved entry's local id back to the caller.
		returnResult();

		TLog.log(TAG, "update widget");
	}

	/**
	 * Puts the widget id and an entry id (the loaded entry's local id, or else mAppId) into a
	 * RESULT_OK intent and closes the screen; the widget host needs RESULT_OK with the widget id
	 * to keep a newly placed widget.
	 */
	public void returnResult() {
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		resultValue.putExtra("countdownId", mCountdown != null ? mCountdown.getLocalid() : mAppId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	public void removeWidget(int appWidgetID) {
		
		AppContext.getDb().deleteById(CountdownBean.class, mAppId);
		AppWidgetHost appHost = new AppWidgetHost(mContext,
				1);
		appHost.deleteAppWidgetId(appWidgetID);
		
	}

	/**
	 * Turns the 1-based mMonth back into the dialog's 0-based month; the chosen date comes back
	 * through DatePickerListener.
	 */
	public void showDatePickerDialog() {
		TLog.log(TAG, "in data picker dialog year" + mYear);
		TLog.log(TAG, "in data picker dialog month" + (mMonth - 1));
		TLog.log(TAG, "in data picker dialog day" + mDay);
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				mContext, DatePickerListener, mYear, mMonth - 1, mDay);
		datePickerDialog.setCancelable(true);
		datePickerDialog.setCanceledOnTouchOutside(true);
		datePickerDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back sends a refresh broadcast so the widget redraws from stored data, but it
			// finishes without saving and keeps the RESULT_CANCELED set in onCreate.
			UIHelper.sendBroadcastCountdownWidget(mContext, mAppWidgetId);
			finish();
			break;
		case R.id.right_text:
			updateWidget();
			break;
		case R.id.iconSelectBtn:
			DialogHelp.getSelectDialog(CountdownWidgetConfigureActivity.this,
					"类型", getResources().getStringArray(R.array.typeList),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// typeList and dateList are parallel arrays, so the index picked in
							// the dialog selects both the title and its "year-month-day" date.
							String sType = getResources().getStringArray(
									R.array.typeList)[which];
							etType.setText(sType);
							String target = getResources().getStringArray(
									R.array.dateList)[which];
							String[] targetDate = target.split("-");
							TLog.log(TAG, "target" + targetDate[0] + "-"
									+ targetDate[1] + "-" + targetDate[2]);
							// keep the saved date in line with the shown one
							mYear = Integer.parseInt(targetDate[0]);
							mMonth = Integer.parseInt(targetDate[1]);
							mDay = Integer.parseInt(targetDate[2]);
							// The month goes through parseInt, so a zero-padded value shows
							// without its leading zero, while the year and day are shown as
							// stored.
							timeLabel.setText(targetDate[0]
									+ getResources().getString(R.string.year)
									+ Integer.parseInt(targetDate[1])
									+ getResources().getString(R.string.month)
									+ targetDate[2]
									+ getResources().getString(R.string.days));

						}

					}).show();
			break;

		case R.id.time_layout:
			showDatePickerDialog();
			break;

		}

	}

	// 提交服务器数据
	public void submitDatas(String uid,CountdownBean countdown) {
		// Uploads only when a network is present and uid is non-empty; if either check fails, a
		// toast is shown instead.
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(getResources().getString(
					R.string.network_offline));
		} else if (uid.equals("")) {
			AppContext.showToast(getResources().getString(R.string.unlogin_sync));
		} else {
			GkztcApi.createCountdown(uid, countdown.getDate(),
					countdown.getTitle(), countdown.getAlerttime(),
					countdown.getCategory(), countdown.getDefaulted(),
					countdown.getIsalert(), new HttpCallBack() {

						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] t) {
							super.onSuccess(headers, t);
							ResultModel resultModel = JsonUtils.toBean(
									ResultModel.class, t);
							// A response that fails to parse or is not OK is dropped apart from
							// the logs.
							if (resultModel != null) {
								if (resultModel.isOK()) {

									TLog.log(TAG,
											"code is " + resultModel.getCode());
									TLog.log(TAG, "msg is "
											+ resultModel.getMsg());
									TLog.log(TAG, "data is "
											+ resultModel.getData().toString());
								}
							}

						}

					});
		}

	}

}
