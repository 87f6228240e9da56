/*
 * Lets the user enter a name and a list of rows, each a picked course and a typed score, and saves
 * them as a target or as an exam's grades, locally and, when a uid is stored, on the server. The
 * 'type' extra picks the mode: isGoal loads the target, isEdit loads a stored exam by local id,
 * and isNew starts empty. getItemView files each row in views under a growing index, and
 * getViewsData walks those indices into details and a JSON array, which the save calls read. A
 * save finishes the screen with RESULT_OK only after an OK reply or when no uid is stored.
 */
package az.studio.gkztc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TargetBean;
import az.studio.gkztc.popupwindow.PickPop;
import az.studio.gkztc.ui.dialog.CommonDialog;
import az.studio.gkztc.ui.dialog.DialogControl;
import az.studio.gkztc.util.BaseTools;
import az.studio.gkztc.util.DialogHelp;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 目标/成绩编辑
 */
@Deprecated
public class EditGoalActivity extends Activity implements View.OnClickListener ,DialogControl {
	 /**
	  * These package-private fields are filled by the binder during ButterKnife.bind in onCreate
	  * and cleared by its unbind, so they are null before bind.
	  */
	 @Bind(R.id.back)
	TextView back;
	 @Bind(R.id.title)
	TextView title;
	 @Bind(R.id.right_text)
	TextView save;
	 @Bind(R.id.add_subject)
	LinearLayout addSubject;
	 @Bind(R.id.goal_edit)
	EditText goal_edit;
	private final String TAG = this.getClass().getName();
	private String[] mArrays;
	private int width;
	@Bind(R.id.mLinearLayout)
	LinearLayout mLinearLayout;
	/**
	 * Maps each row's index to its row view. countIndex only grows, so keys are never reused and a
	 * deleted row leaves a gap that getViewsData skips.
	 */
	private Map<Integer, View> views = new HashMap<Integer, View>();
	/**
	 * Rows collected by the last getViewsData call, as maps with 'id' (the course id) and 'score'
	 * (the text); doCreateTarget and doSetMyGrade pass this list to the local model call.
	 */
	private List<Map<String, Object>> details;
	/**
	 * The next index getItemView hands out, which equals the number of rows ever created, deleted
	 * ones included.
	 */
	private int countIndex = 0;//index of items
	private int selectedCount = 0;//position of the item selected
	private String type;//注明是编辑目标还是编辑成绩.
	/**
	 * Stays 0 for isGoal and isNew; doSetMyGrade treats 0 as a new exam.
	 */
	private int exam_localid = 0;//成绩编辑专用
	private String target_id = "";//目标id
	/**
	 * Read from AppContext under 'uid'; the empty default makes the load and save paths skip the
	 * server call.
	 */
	private String uid;
	private TargetBean mTargetBean = null;
	private ExamBean mExamBean = null;
	private ProgressDialog _waitDialog;
	private boolean _isVisible;
	protected int getLayoutId()
	{
		return R.layout.activity_edit_goal;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Bind must come before initView, which sets listeners on the bound views, and initView
		// must come before initData, which reads the type that initView stores.
		ButterKnife.bind(this);
		initView();
		initData();

		_isVisible = true;
	}

	/**
	 * Message 0 builds rows once a target has loaded. Message 101 (PickPop's) carries a course id for the row at
	 * selectedCount, so selectedCount must be set before the picker opens.
	 */
	private Handler uiHandler =  new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
				case 0:
					// Skips row building once the activity is finishing, so a late reply does not
					// add rows to a closing screen. Each init method returns at once when its bean
					// is null, so only the loaded bean draws rows.
					if (!isFinishing()) {
						initItemViewForTarget();
						initItemViewForGrade();
					}
					break;
                case AlterActivity.REQUEST_TO_PICK_POPWINDOW:
					try {
						TLog.log(TAG, "selected_id" + msg.obj.toString());
						// The picker's payload must be a boxed Integer course id; a payload of
						// another type throws here and is only printed by the catch.
						int selected_id = (Integer) msg.obj;
						View view = views.get(selectedCount);
						TLog.log(TAG, "selectedCount is " + selectedCount);
						setSelectedItemText(views.get(selectedCount), selected_id);
					}catch (Exception e){
						e.printStackTrace();
					}
					break;
                default:
                    break;
            }
        }
    };

    public void setSelectedItemText(View itemView,int selected_id) {
		if (itemView==null){
			TLog.log(TAG,"HAHAHAHA");
		}
		String[] course = getResources().getStringArray(R.array.course);
		TextView subjectName = (TextView) itemView.findViewById(R.id.subject_name);
		// Course ids are 1-based positions in the course array, so id 3 shows course[2]. The id
		// then replaces the row index in the tag, and getViewsData sends it as the course id.
		subjectName.setText(course[selected_id-1]);
		subjectName.setTag(selected_id);

    }

	
	@SuppressWarnings("deprecation")
	public View getItemView() {
		View itemView = LayoutInflater.from(this).inflate(
				R.layout.item_for_edit_goal, null);
		TextView subjectName = (TextView) itemView
				.findViewById(R.id.subject_name);
		width = BaseTools.getWindowsWidth(this);
		// The tag starts as the row index and is replaced by a course id once one is picked or
		// loaded; getViewsData sends whatever the tag holds as the course id.
		subjectName.setTag(this.countIndex);//setTag ,countIndex as id of itemView
		// Paddings double as index storage: the fourth row created (countIndex 3) gets 3px of left
		// padding on its subject name and 3px of right padding on the row, which the click and
		// long-click handlers read back.
		subjectName.setPadding(this.countIndex,0,0,0);//use the padding of the subjectName to mark the countIndex
		itemView.setPadding(0, 0, this.countIndex, 0);//use the padding of the itemView to mark the countIndex
		subjectName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//the left padding of the subject name holds the index of the clicked item
				selectedCount = view.getPaddingLeft();
				TLog.log(TAG, view
						.getPaddingLeft()
						+ " in the subject click");
				String[] course = getResources().getStringArray(R.array.course);
				int[] course_id = getResources().getIntArray(R.array.course_id);
				new PickPop(EditGoalActivity.this, view, uiHandler, course, course_id);
				TDevice.hideSoftKeyboard(view);
			}

		});
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				TLog.log(TAG,"in long click"+ view.getPaddingRight());
				deleteItemGoalDialog(EditGoalActivity.this, view);//delete the longclick view on the itemView
				return true;
			}
		});
		views.put(this.countIndex, itemView);
		this.countIndex++;
		return itemView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}

	public void initView(){

		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		save.setVisibility(View.VISIBLE);
		save.setCompoundDrawables(null, null, null, null);
		// The launching intent must carry extras with a non-null 'type' string, because initData
		// calls equals on it.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");

	}
	
	public void initData() {
		this.uid = AppContext.get("uid", "");
		if (this.type.equals("isGoal")) {
			title.setText(this.getResources().getString(R.string.edit_target));
			doTargetView(this.uid);
		} else if (this.type.equals("isEdit")) {
			title.setText("\u7f16\u8f91\u6210\u7ee9");
			Bundle bundle = getIntent().getExtras();
			// Bundle.getInt yields 0 when the key is absent, and a local id of 0 makes a later
			// save in this mode send nothing.
			this.exam_localid = bundle.getInt("exam_localid");
			doIndex(this.exam_localid);
		} else if (this.type.equals("isNew")) {
			title.setText("\u6dfb\u52a0\u8003\u8bd5\u6210\u7ee9");
			goal_edit.setHint("\u6dfb\u52a0\u8003\u8bd5\u6210\u7ee9");
		}
		save.setText(getResources().getString(R.string.save));
		goal_edit.clearFocus();
		TDevice.hideSoftKeyboard(goal_edit);
	}

	@Override
	@OnClick(R.id.add_subject)
	public void onClick(View v) {
		View itemView = null;
		int view_id = v.getId();
		switch (view_id) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			// An empty list is refused with a toast; otherwise getViewsData checks the rows and
			// starts the save for the current mode.
			if (mLinearLayout.getChildCount() <= 0) {
				AppContext.showToast("\u8bf7\u5148\u6dfb\u52a0\u76ee\u6807");
			} else {
				getViewsData(this.views);
			}
			TDevice.hideSoftKeyboard(v);
			break;
		case R.id.add_subject:
			itemView = getItemView();
			mLinearLayout.addView(itemView);
			TLog.log(TAG, countIndex+"countIndex in add_subject");
			TLog.log(TAG, views.size()+"views size");
			break;
		default:
			break;
		}
	}						

	private void getViewsData(Map<Integer, View> views) {
		// Every key below countIndex is scanned, so each row that getItemView handed out is collected.
		int len = countIndex;
		details = new ArrayList<Map<String,Object>>();
		Map<Integer, Object> courseMap = new HashMap<Integer, Object>();
		TLog.log(TAG, views.size() + "is views size");
		if (views.size() == 0) {
			return;
		} else {
			for (int i = 0; i < len; i++) {
				if (views.get(i) != null) {
					
					View itemView = views.get(i);
					TextView subjectName = (TextView) itemView.findViewById(R.id.subject_name);
					EditText scoreNum = (EditText) itemView.findViewById(R.id.score_num);
					int course_id = 0;
					try{
						// Unboxes the Integer tag; if the cast fails, the id stays 0 and the row
						// is still sent.
						course_id = (int) subjectName.getTag();
						TLog.log(TAG,"course_id is "+ course_id);
					}catch (Exception e){
						e.printStackTrace();
					}
					String course_text = subjectName.getText().toString().trim();
					String score = scoreNum.getText().toString().trim();

					// One blank course or score aborts the whole save with a toast; rows already
					// gathered stay in details, but nothing is sent.
					if (course_text.equals("") || score.equals("")) {
						AppContext.showToast("\u79d1\u76ee\u540d\u79f0\u6216\u6210\u7ee9\u4e0d\u80fd\u4e3a\u7a7a");
						return;
					} else {
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("id",course_id);
						map.put("score",score);
						courseMap.put(course_id, score);//maybe there are not any usage
						TLog.log(TAG, map.toString()+"in the map");
						details.add(map);
					}
				} else {					
					TLog.log(TAG, i + " is null position");
				}
			}
			
			final String targetName = goal_edit.getText().toString().trim();
			if (courseMap==null||targetName.equals("")) {
				AppContext.showToast("\u76ee\u6807\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			// Builds the payload in row order: rows (course 3, '120') and (course 5, '98') become
			// [{"id":3,"score":"120"},{"id":5,"score":"98"}], with the scores kept as strings.
			JSONArray total = new JSONArray();
			TLog.log(TAG, details.size() + " details size ");
			for (int i=0; i<details.size(); i++) {
				try{
					JSONObject child = new JSONObject();
					child.put("id", details.get(i).get("id"));
					child.put("score", details.get(i).get("score"));
					total.put(child);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			TLog.log(TAG, total.toString()+"is  diy json ");
			// isNew saves with local id 0, which doSetMyGrade sends as a new exam; isEdit with a
			// zero local id sends nothing.
			if (this.type.equals("isGoal")) {

				doCreateTarget(this.uid, targetName, total.toString());
			} else if (this.type.equals("isNew")) {

				doSetMyGrade(this.uid, 0, targetName, total.toString());
			} else if (this.type.equals("isEdit") && this.exam_localid!=0) {
				doSetMyGrade(this.uid, this.exam_localid, targetName, total.toString());
			}
			
		}

	}
	/**
	 * Asks before removing a row made by getItemView. On confirm, it removes the row from the
	 * layout and removes its entry in views under the key held in the row's right padding, so
	 * getViewsData no longer collects it. Cancel only closes the dialog.
	 */
	public void deleteItemGoalDialog(Context mContext, final View view) {
		final CommonDialog dialog = new CommonDialog(mContext);
		dialog.setMessage("\u662f\u5426\u5220\u9664\u8be5\u9879?");
		dialog.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.setPositiveButton(getResources().getString(R.string.ensure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						TLog.log(TAG,view.getPaddingRight()+"in the long click paddingleft");
						mLinearLayout.removeView(view);
						views.remove(view.getPaddingRight());
						dialog.dismiss();

					}
				});
		dialog.show();
	}

	public void doCreateTarget(final String uid , final String targetName, final String course ) {

		// TargetBean.createTarget runs first with details, before any network or login check, so
		// getViewsData must have filled details by then.
		TargetBean.createTarget(targetName,details);
		// When TDevice reports network type 0, only a toast is shown: nothing is sent and the
		// screen stays open.
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(getResources().getString(R.string.network_states));
		} else {
			// With no uid there is no server call, and the screen closes with RESULT_OK after a
			// toast.
			if (uid.equals("")){
				AppContext.showToast(getResources().getString(R.string.unlogin_sync));
				this.setResult(RESULT_OK);
				finish();
			}else {
				GkztcApi.targetCreateTarget(uid, targetName, course, new HttpCallBack() {

					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						ResultModel result = JsonUtils.toBean(ResultModel.class, t);
						if (result != null && result.isOK()) {
							AppContext.showToast(result.getMsg());
							EditGoalActivity.this.setResult(RESULT_OK);
							finish();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}


				});
			}
		}
	}

	public void doSetMyGrade(final String uid, final int exam_localid, String exam_name, String courses) {
		// ExamBean.editMyGrade runs first with details, and the bean it returns supplies the
		// server id when an existing exam is edited.
		ExamBean examBean = ExamBean.editMyGrade(exam_localid,exam_name,details);
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(getResources().getString(R.string.unlogin));
		} else {
			if (uid.equals("")){
				this.setResult(RESULT_OK);
				finish();
			}else {
				// A new exam goes out with id "", so the server creates it; its local id stays local.
				GkztcApi.wbSubjectsetMyGrade(uid, exam_localid == 0 ? "" : examBean.getId(), exam_name, courses, new HttpCallBack() {
					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						ResultModel result = JsonUtils.toBean(ResultModel.class, t);
						if (result != null && result.isOK()) {
							EditGoalActivity.this.setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
			}
		}
	}

	//成绩编辑初始化
	public void doIndex(int exam_localid) {
		// With network type 0, only a toast is shown and no rows are built.
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(getResources().getString(R.string.network_states));
		} else {
			mExamBean = ExamBean.loadModelWithScoreByLocalid(exam_localid);
			initItemViewForGrade();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.setResult(RESULT_CANCELED);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Each row keeps the index getItemView gave it, in views and in its right padding, so
	 * delete removes the same key it was stored under. Course ids must parse as ints.
	 */
	public void initItemViewForTarget() {
		if (mTargetBean != null) {
			TLog.log(TAG, "mTargetBean is not null");
			goal_edit.setText(mTargetBean.getName());

			for (int i=0; i<mTargetBean.getTargetscore().size(); i++){
				View view = getItemView();
				TextView subjectName = (TextView) view.findViewById(R.id.subject_name);
				EditText scoreEdit = (EditText) view.findViewById(R.id.score_num);
				// Overwrites the row-index tag set by getItemView with the course id, so a save
				// sends the loaded ids unchanged.
				subjectName.setText(UIHelper.getCourseName(mTargetBean.getTargetscore().get(i).getCourse_id()));
				subjectName.setTag(Integer.parseInt(mTargetBean.getTargetscore().get(i).getCourse_id()));
				scoreEdit.setText(mTargetBean.getTargetscore().get(i).getScore());
				//get the longclick view on the itemView to delete the items
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						TLog.log(TAG,"in long click"+ view.getPaddingRight());
						deleteItemGoalDialog(EditGoalActivity.this, view);//delete the longclick view on the itemView
						return true;
					}
				});
				mLinearLayout.addView(view);
			}
		}
	}
	/**
	 * Grades with course id "99999" get no row. Keys come from getItemView, so a skipped grade
	 * leaves no gap in the views keys.
	 */
	public void initItemViewForGrade() {
		if (mExamBean != null){
			goal_edit.setText(mExamBean.getName());
			for (int i=0; i<mExamBean.getGrades().size(); i++){
				if (!mExamBean.getGrades().get(i).getCourse_id().equals("99999")) {
					View view = getItemView();
					TextView subjectName = (TextView) view.findViewById(R.id.subject_name);
					EditText scoreEdit = (EditText) view.findViewById(R.id.score_num);
					subjectName.setText(UIHelper.getCourseName(mExamBean.getGrades().get(i).getCourse_id()));
					subjectName.setTag(Integer.parseInt(mExamBean.getGrades().get(i).getCourse_id()));
					scoreEdit.setText(mExamBean.getGrades().get(i).getScore());
					//get the longclick view on the itemView to delete the items
					view.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							TLog.log(TAG, "in long click" + view.getPaddingRight());
							deleteItemGoalDialog(EditGoalActivity.this, view);//delete the longclick view on the itemView
							return true;
						}
					});
					mLinearLayout.addView(view);
				}
			}
		}
	}
	//目标编辑初始化
	public void doTargetView(String uid) {
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(this.getResources().getString(R.string.network_states));
		} else {
			// Without a uid, the target stored under an empty id is loaded locally and its rows
			// are drawn at once, after a toast.
			if (uid.equals("")){
				AppContext.showToast(getResources().getString(R.string.unlogin_sync));
				mTargetBean= TargetBean.loadModelWithScore("");
				initItemViewForTarget();
			}else {
				GkztcApi.targetView(uid, new HttpCallBack() {
					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						// The reply is parsed with a Jackson TypeReference so that the data field
						// comes back as a TargetBean.
						ResultModel<TargetBean> result = JsonUtils.toBean(t, new TypeReference<ResultModel<TargetBean>>() {
						});
						if (result != null && result.isOK()) {
							mTargetBean = result.getData();
							mTargetBean.save();
							// Rows are drawn through uiHandler message 0, which skips the work if
							// the activity is finishing.
							Message msg = uiHandler.obtainMessage();
							msg.what = 0;
							uiHandler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
			}
		}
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
		// Returns null while _isVisible is false; otherwise it creates the cached dialog on first
		// use, gives it the new message and shows it.
		if (_isVisible) {
			if (_waitDialog == null) {
				_waitDialog = DialogHelp.getWaitDialog(this, message);
			}
			if (_waitDialog != null) {
				_waitDialog.setMessage(message);
				_waitDialog.show();
			}

			return _waitDialog;
		}
		return null;
	}

	@Override
	public void hideWaitDialog() {
		// Clearing the field after dismiss makes the next showWaitDialog build a fresh dialog;
		// exceptions from dismiss are printed and swallowed.
		if (_isVisible && _waitDialog != null) {
			try {
				_waitDialog.dismiss();
				_waitDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
