/*
 * Lets the user view and edit their middle-school settings: the school location, the junior or
 * senior level, the exam year and the arts or science track. All choices live in the string map
 * dataMap. Picker screens return results through onActivityResult, which posts messages to
 * uiHandler; the handler updates both the labels and the map's coded values. On entry, a logged-in
 * user's settings are fetched from the server, while a logged-out user's settings come from local
 * preferences, and setSchoolUI then renders the map. The confirm action writes the map to
 * preferences and, when the user is logged in and all required fields are set, uploads it with a
 * comma-separated tag built by getJPTag.
 */
package az.studio.gkztc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.ui.dialog.DialogControl;
import az.studio.gkztc.util.DialogHelp;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class MySchoolActivity extends Activity implements View.OnClickListener,
		DialogControl {

	/**
	 * Request code under which onActivityResult reads the school location ids and name. Any other
	 * request code is treated as a single-value picker result.
	 */
	public static final int REQUEST_TO_SELECTED_MIDDLE_SCHOOL = 111;

	@Bind(R.id.back)
	TextView back;

	@Bind(R.id.right_text)
	TextView right;

	@Bind(R.id.title)
	TextView title;

	/**
	 * 初高中
	 */
	@Bind(R.id.learn_grade_text)
	TextView gradeText;

	/**
	 * 学校
	 */
	@Bind(R.id.school_text)
	TextView schoolText;

	/**
	 * 时间
	 */
	@Bind(R.id.exam_time_text)
	TextView timeText;

	/**
	 * 学科 文科或者理科
	 */
	@Bind(R.id.subject_text)
	TextView subjectText;

	/**
	 * 登录按钮
	 */
	@Bind(R.id.loginBtn)
	TextView loginBtn;

	private Context mContext;
	private String uid;// 用户标识

	private final String TAG = "MySchoolActivity";

	// 最终保存的数据表,保持哈希表
	private Map<String, String> dataMap = new HashMap<String, String>();

	// 刷新界面
	private Handler uiHandler = new Handler() {
		// A what of 0 carries one picked value in obj, and arg1 says which label it belongs to. A
		// what of 2 means server data has been loaded into dataMap. Messages run on the thread
		// that created the handler, which is the thread that constructed the activity.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				switch (msg.arg1) {
				case Constants.ISGRADE:
					gradeText.setText((CharSequence) msg.obj);
					// Level labels map to category codes: senior high gives 1 and junior gives 2.
					// Any other text leaves category unchanged.
					if (gradeText.getText().toString().equals("初中")) {
						dataMap.put("category", String.valueOf(2));
					} else if (gradeText.getText().toString().equals("高中")) {
						dataMap.put("category", String.valueOf(1));
					}

					TLog.log(TAG, dataMap.toString());
					break;
				case Constants.ISTIME:
					timeText.setText((CharSequence) msg.obj);
					// The year is stored exactly as the picked text.
					dataMap.put("gkyear", (String) msg.obj);

					TLog.log(TAG, dataMap.toString());
					break;

				case Constants.ISSUBJECT:
					subjectText.setText((CharSequence) msg.obj);
					// Track labels map to wenlike codes: 0 for no split, 1 for arts and 2 for
					// science. Any other text leaves wenlike unchanged.
					if (subjectText.getText().toString().equals("不分科")) {
						dataMap.put("wenlike", String.valueOf(0));
					} else if (subjectText.getText().toString().equals("文科")) {
						dataMap.put("wenlike", String.valueOf(1));
					} else if (subjectText.getText().toString().equals("理科")) {
						dataMap.put("wenlike", String.valueOf(2));
					}

					TLog.log(TAG, dataMap.toString());
					break;
				case Constants.ISSCHOOL:
					// Only the label changes here, because onActivityResult has already stored the
					// school ids and name before sending this message.
					schoolText.setText((CharSequence) msg.obj);

					break;
				}
			} else if (msg.what == 2) {
				// 数据加载完成后更新界面
				setSchoolUI();

				// Closes the dialog opened in the request's onPreStart.
				hideWaitDialog();
			}
		};
	};

	/**
	 * Set to true in onCreate. showWaitDialog and hideWaitDialog act only while it is true.
	 */
	private boolean _isVisible;
	private ProgressDialog _waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TLog.log(TAG, "onCreate");
		setContentView(this.getLayoutId());
		// Binding must come before initView and initData, because both use the bound views.
		ButterKnife.bind(this);
		mContext = this;

		initView();
		initData();

		_isVisible = true;
	}

	protected int getLayoutId() {
		return R.layout.activity_school;
	}

	public void initView() {
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		right.setVisibility(View.VISIBLE);
		// Removes any compound drawables so the confirm text shows on its own.
		right.setCompoundDrawables(null, null, null, null);
		right.setOnClickListener(this);

	}

	public void initData() {
		// 来源页面
		int type = getIntent().getExtras().getInt("type");
		if (type == 0) {
			TLog.log(TAG, "from HomeViewPagerFragment");
			loginBtn.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			TLog.log(TAG, "from myFragment");
			loginBtn.setVisibility(View.GONE);
		}

		// 获取用户标识
		uid = AppContext.get("uid", "");

		// uid is empty when no user is stored, and such users edit local data only.
		if (uid.equals("")) {// 未登录
			AppContext.showToast(getResources().getString(R.string.unlogin_sync));

			// 如果是登录不需要从sharedPereference中获取，后台获取就可以了
			dataMap = loadSchoolInfoFromPref(dataMap);
			// 更新UI
			setSchoolUI();
		} else {
			// 获取学校相关数据
			requestSchoolInfo(uid);

		}

		right.setText(getResources().getString(R.string.ensure));
		title.setText(getResources().getString(R.string.school));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	@OnClick({ R.id.loginBtn, R.id.time_rl, R.id.school_rl, R.id.grade_rl,
			R.id.subject_type_rl })
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		// back and right_text reach this method through the listeners set in initView; the other
		// ids reach it through the generated binder.
		switch (id) {
		case R.id.back:
			onBackPressed();
			break;

		case R.id.right_text:
			saveSchoolInfo();
			break;

		case R.id.grade_rl:// 初高中
			// The type extra tells the picker which list to show, and onActivityResult routes the
			// answer by the type the picker returns.
			skipToActivity(Constants.ISGRADE, Constants.GRADE_REQUEST_CODE, ChooseActivity.class);

			break;

		case R.id.time_rl:

			skipToActivity(Constants.ISTIME, Constants.TIME_REQUEST_CODE, ChooseActivity.class);
			break;

		case R.id.school_rl:// 学校
			ProvinceActivity.directTo(MySchoolActivity.this);
			break;

		case R.id.subject_type_rl:// 文科或理科

			skipToActivity(Constants.ISSUBJECT, Constants.SUBJECT_REQUEST_CODE, ChooseActivity.class);
			break;

		case R.id.loginBtn:// 登录按钮
			TLog.log(TAG, " login button ");
			// 去登录
			intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
			// The activity closes after opening login, so leaving the login screen does not return
			// here.
			finish();
			break;
		}
	}

	/**
	 * 获取 JPTag
	 */
	public static String getJPTag(Map<String, String> dataMap) {
		// A single space is returned when no map is given.
		String jp_tag = " ";

		if (dataMap != null) {
			String tag_province = "p" + dataMap.get("province_id");
			String tag_city = "c" + dataMap.get("city_id");
			String tag_district = "d" + dataMap.get("district_id");
			String tag_schooll = "s" + dataMap.get("school_id");
			String tag_gkyear = "y" + dataMap.get("gkyear");
			String tag_wenlike = "k" + dataMap.get("wenlike");

			// Each part is a letter prefix plus the map value, and the parts are joined by commas.
			// For province 3, city 12, district 40, school 9 and wenlike 1, the result is
			// p3,c12,d40,s9, then y followed by the year, then k1. A missing key appears as the
			// text null after its prefix.
			jp_tag = tag_province + "," + tag_city + "," + tag_district + ","
					+ tag_schooll + "," + tag_gkyear + "," + tag_wenlike;
			TLog.log(jp_tag);

		}

		return jp_tag;

	}

	/**
	 * 跳转到指定的Activity
	 * 
	 * @param type
	 * @param requestCode
	 * @param cls
	 */
	public void skipToActivity(int type, int requestCode, Class<?> cls) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		intent.setClass(this, cls);
		// Results come back through onActivityResult with the given request code.
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

	/**
	 * 提交中学信息
	 * 
	 * category 高中为1 初中为2, wenlike 不分科为0 文科为1 理科为2,
	 * jp_tag 用逗号隔开: p省份id c市id d区县id s学校id y年份 k学科
	 * 
	 * @param uid
	 * @param province_id
	 * @param city_id
	 * @param district_id
	 * @param school_id
	 * @param gkyear
	 * @param category
	 * @param wenlike
	 * @param jp_tag
	 */
	public void doSetMiddleSchoolInfo(String uid, String province_id,
			String city_id, String district_id, String school_id,
			String gkyear, String category, String wenlike, String jp_tag) {
		// A network type of 0 means no connection, so the request is skipped and a toast is shown.
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(getResources().getString(
					R.string.network_states));
		} else {

			// Sends every value plus the tag. Only a parsed result whose isOK is true closes the
			// screen.
			GkztcApi.collegeSetMiddleSchoolInfo(uid, province_id, city_id,
					district_id, school_id, gkyear, category, wenlike, jp_tag,
					new HttpCallBack() {

						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] t) {
							super.onSuccess(headers, t);

							// A body that cannot be parsed yields null and is ignored without a
							// message. A non-OK result is only logged.
							ResultModel result = JsonUtils.toBean(
									ResultModel.class, t);
							if (result != null) {

								if (result.isOK()) {
									// 设置成功
									finish();
									AppContext.showToast("修改成功");
								} else {
									TLog.log(TAG, "code " + result.getCode());
									TLog.log(TAG, "msg " + result.getMsg());
									TLog.log(TAG, "data"
											+ result.getData());
									TLog.log(TAG, "fail");

								}
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							// 请求数据失败
							AppContext.showToast("修改失败");
						}

					});
		}
	}

	// 返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// One message is obtained up front and sent by whichever RESULT_OK branch runs.
		Message msg = uiHandler.obtainMessage();
		switch (resultCode) {
		case RESULT_OK: {

			// Location ids arrive as ints and are stored as strings, so the map, the preferences
			// and the upload all share one type.
			if (requestCode == REQUEST_TO_SELECTED_MIDDLE_SCHOOL) {
				// 拿到 province_id
				dataMap.put("province_id",
						String.valueOf(data.getExtras().getInt("province_id")));

				dataMap.put("city_id",
						String.valueOf(data.getExtras().getInt("city_id")));
				dataMap.put("district_id",
						String.valueOf(data.getExtras().getInt("district_id")));
				dataMap.put("school_id",
						String.valueOf(data.getExtras().getInt("school_id")));
				// The school name arrives under the isSchool key.
				dataMap.put("school_name", data.getExtras().getString("isSchool"));

				TLog.log(TAG, "come back ");
				TLog.log(TAG, dataMap.toString());

				msg.arg1 = Constants.ISSCHOOL;
				msg.what = 0;
				msg.obj = data.getExtras().getString("isSchool");
				uiHandler.sendMessage(msg);

			} else {

				// 其他

				String selected = data.getExtras().getString("selected");
				// The returned type selects the handler case, so a picker must send back the type
				// it was started with.
				msg.arg1 = data.getExtras().getInt("type");
				msg.what = 0;
				msg.obj = selected;
				uiHandler.sendMessage(msg);
			}

			break;
		}
		// A cancelled picker changes nothing.
		case RESULT_CANCELED:
			TLog.log(TAG, "result_canceled");
			break;
		default:
			break;
		}
	}

	public void requestSchoolInfo(String uid) {
		// 已登录
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(getResources().getString(
					R.string.network_offline));
		} else {

			// onPreStart shows the wait dialog before the request is sent; the success and failure
			// paths hide it.
			GkztcApi.getMiddleSchoolData(uid, new HttpCallBack() {
				@Override
				public void onPreStart() {
					// 开始发送请求
					super.onPreStart();
					showWaitDialog();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// When checkJson fails, it hides the dialog itself, so nothing more happens
					// here in that case.
					if (checkJson(t)) {
						// 解析数据
						JSONObject dataJson;

						try {
							dataJson = new JSONObject(t);
							// Fields are copied in order. A missing field throws, which leaves the
							// earlier fields stored and the rest as they were.
							JSONObject data = dataJson.getJSONObject("data");

							dataMap.put("id", data.getString("id").toString());
							dataMap.put("wbuser_id", data.getString("wbuser_id")
									.toString());
							dataMap.put("province_id", data
									.getString("province_id").toString());
							dataMap.put("city_id", data.getString("city_id")
									.toString());
							dataMap.put("district_id", data
									.getString("district_id").toString());
							dataMap.put("school_id", data
									.getString("school_id").toString());
							dataMap.put("category",
									data.getString("category"));
							dataMap.put("gkyear", data.getString("gkyear")
									.toString());
							dataMap.put("wenlike",
									data.getString("wenlike"));
							dataMap.put("jp_tag", data.getString("jp_tag")
									.toString());
							dataMap.put("school_name",
									data.getString("school_name").toString());

						} catch (JSONException e) {
							e.printStackTrace();

						}
						if (dataMap != null) {

							// Keeps the preferences in step with the server values, which
							// loadSchoolInfoFromPref reads when no user is logged in.
							saveSchoolInfo2Pref();
							// 更新界面,第一次进来之后回调到这里进行跟新界面
							Message msg = uiHandler.obtainMessage();
							// A what of 2 renders the whole map and hides the dialog on the
							// handler's thread.
							msg.what = 2;
							uiHandler.sendMessage(msg);

							TLog.log(TAG, dataMap.toString());
						} else {
							TLog.log(TAG, "Map is null");

						}
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// 请求数据失败
					hideWaitDialog();
					AppContext.showToast("获取数据失败");
				}

			});
		}
	}

	// 判断Json中数据是否完整
	public boolean checkJson(String jsonStr) {
		// Any parse error or missing data object counts as incomplete data.
		try {
			// 可以解析出data对象
			JSONObject dataJosn = new JSONObject(jsonStr)
					.getJSONObject("data");
			// 拿到data对象了
			if (dataJosn != null) {
				return true; // dataJosn非空
			}

		} catch (Exception e) {
			// 解析失败则按数据不完整处理
		}

		// Reached only on failure: closes the dialog and tells the user that no information is
		// set.
		hideWaitDialog();
		AppContext
				.showToast(getResources().getString(R.string.not_set_users_infomation));

		return false;
	}

	// 生命周期

	// 打开activity
	@Override
	protected void onStart() {
		super.onStart();
		TLog.log(TAG, "onStart");
	}

	// 恢复activity
	@Override
	protected void onResume() {
		super.onResume();

		// Page start in onResume is paired with page end in onPause for the analytics agent.
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);

		TLog.log(TAG, "onResume");

	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);

		TLog.log(TAG, "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		TLog.log(TAG, "onDestroy");
	}

	@Override
	public ProgressDialog showWaitDialog() {
		return showWaitDialog(R.string.loading);
	}

	@Override
	public ProgressDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public ProgressDialog showWaitDialog(String message) {
		ProgressDialog dialog = null;
		// While the activity is not visible, no dialog is shown and null is returned.
		if (_isVisible) {
			// One dialog is reused while it exists, and its message is updated on each call.
			if (_waitDialog == null) {
				_waitDialog = DialogHelp.getWaitDialog(this, message);
			}
			if (_waitDialog != null) {
				_waitDialog.setMessage(message);
				_waitDialog.show();
			}

			dialog = _waitDialog;
		}
		return dialog;
	}

	@Override
	public void hideWaitDialog() {
		if (_isVisible && _waitDialog != null) {
			try {
				_waitDialog.dismiss();
				// Cleared so that the next showWaitDialog builds a fresh dialog.
				_waitDialog = null;
			} catch (Exception ex) {
				// A failed dismiss is only logged, and the reference stays set.
				ex.printStackTrace();
			}
		}
	}

	// 将学校需要的信息写到sharedpreference中
	public void saveSchoolInfo2Pref() {

		// Only non-null values are written, so keys missing from the map leave earlier preference
		// values in place. The id, wbuser_id and jp_tag keys are never saved here.
		if (dataMap != null) {
			if (dataMap.size() > 0) {
				if (dataMap.get("province_id") != null) {
					AppContext.set("province_id",
							dataMap.get("province_id"));
				}

				if (dataMap.get("city_id") != null) {
					AppContext
							.set("city_id", dataMap.get("city_id"));
				}
				if (dataMap.get("district_id") != null) {
					AppContext.set("district_id",
							dataMap.get("district_id"));
				}
				if (dataMap.get("school_id") != null) {
					AppContext.set("school_id",
							dataMap.get("school_id"));
				}

				if (dataMap.get("school_name") != null) {
					AppContext.set("school_name",
							dataMap.get("school_name"));
				}

				if (dataMap.get("gkyear") != null) {
					AppContext.set("gkyear", dataMap.get("gkyear"));
				}
				if (dataMap.get("category") != null) {
					AppContext
							.set("category", dataMap.get("category"));
				}

				if (dataMap.get("wenlike") != null) {
					AppContext.set("wenlike", dataMap.get("wenlike"));
				}

			}

		}

	}

	/**
	 * 从本地 preference 中获得用户信息
	 * @return 填入了已保存信息的数据表
	 */
	public static Map<String, String> loadSchoolInfoFromPref(
			Map<String, String> dataMap) {
		// A null map is replaced by a new one; otherwise the given map is filled and returned.
		if (dataMap == null) {
			dataMap = new HashMap<String, String>();
		}
		// An empty stored value counts as unset and leaves any existing entry untouched.
		if (!AppContext.get("province_id", "").equals("")) {
			dataMap.put("province_id",
					AppContext.get("province_id", ""));
		}
		if (!AppContext.get("city_id", "").equals("")) {
			dataMap.put("city_id", AppContext.get("city_id", ""));
		}
		if (!AppContext.get("district_id", "").equals("")) {
			dataMap.put("district_id",
					AppContext.get("district_id", ""));
		}
		if (!AppContext.get("school_id", "").equals("")) {
			dataMap.put("school_id", AppContext.get("school_id", ""));
		}

		if (!AppContext.get("school_name", "").equals("")) {
			dataMap.put("school_name",
					AppContext.get("school_name", ""));
		}

		if (!AppContext.get("gkyear", "").equals("")) {
			dataMap.put("gkyear", AppContext.get("gkyear", ""));
		}
		if (!AppContext.get("category", "").equals("")) {
			dataMap.put("category", AppContext.get("category", ""));
		}

		if (!AppContext.get("wenlike", "").equals("")) {
			dataMap.put("wenlike", AppContext.get("wenlike", ""));
		}

		return dataMap;

	}

	// 点击确定将数据保存
	public void saveSchoolInfo() {
		// 将数据存储起来
		saveSchoolInfo2Pref();
		// The result is set to OK before any of the checks below.
		setResult(RESULT_OK);
		// For a logged-out user, only the local copy is kept and the screen closes at once.
		if (uid.equals("")) {// 未登录

			AppContext.showToast(getResources().getString(R.string.unlogin_sync));
			finish();
		} else {// 已登陆

			// 上传服务器

			if (dataMap != null && dataMap.size() > 0) {
				// Upload needs the level, year, school name and track. The location ids are passed
				// as they are, even when null.
				if (dataMap.get("category") != null
						&& dataMap.get("gkyear") != null
						&& dataMap.get("school_name") != null
						&& dataMap.get("wenlike") != null) {
					TLog.log(TAG, dataMap.toString());
					String jp_tag = getJPTag(dataMap);
					TLog.log(TAG, jp_tag);
					doSetMiddleSchoolInfo(uid,
							dataMap.get("province_id"),
							dataMap.get("city_id"),
							dataMap.get("district_id"),
							dataMap.get("school_id"), dataMap.get("gkyear"),
							dataMap.get("category"),
							dataMap.get("wenlike"), jp_tag);
				} else {
					AppContext
							.showToast(getResources().getString(
									R.string.not_set_other_infomation));
				}
			} else {
				TLog.log(TAG, "dataMap is null");
				AppContext.showToast(getResources().getString(
						R.string.not_set_users_infomation));
			}
		}
	}

	/**
	 * 更新School中的所有UI
	 */
	public void setSchoolUI() {

		// Only keys present in the map change their labels.
		if (dataMap != null) {
			// 年级
			if (dataMap.get("category") != null) {
				// A category of 1 shows senior high; any other value, including 2, shows junior.
				if (dataMap.get("category").equals("1")) {
					gradeText.setText("高中");
				} else {
					gradeText.setText("初中");

				}
			}

			// 文科理科
			if (dataMap.get("wenlike") != null) {
				// A wenlike of 0 shows no split and 1 shows arts; any other value shows science.
				if (dataMap.get("wenlike").equals("0")) {
					subjectText.setText("不分科");
				} else if (dataMap.get("wenlike").equals("1")) {
					subjectText.setText("文科");

				} else {
					subjectText.setText("理科");

				}
			}

			// 时间
			if (dataMap.get("gkyear") != null) {
				timeText.setText(dataMap.get("gkyear").toString());
			}

			// 学校名字
			if (dataMap.get("school_name") != null) {
				schoolText.setText(dataMap.get("school_name").toString());
			}

		}

	}
}
