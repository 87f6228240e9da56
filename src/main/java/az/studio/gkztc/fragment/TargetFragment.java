/*
 * Shows the user's target university, target exam, and a table with one row per subject giving the
 * target score, the mock-exam score and the gap between them. Each of these can be changed in
 * another screen. initData fetches the table first and then the ideal school, and caches both in
 * AppContext preferences. When the device is offline, the user is not logged in or the request
 * fails, the table comes from stored data instead. Every path that draws the table ends in loadUI,
 * which fills in a missing model with fallback data, rebuilds the rows and broadcasts so the
 * home-screen widget refreshes.
 */
package az.studio.gkztc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.ExamInfo;
import az.studio.gkztc.bean.GapInfo;
import az.studio.gkztc.bean.IdealUnivBean;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.SubjectInfo;
import az.studio.gkztc.bean.TargetInfo;
import az.studio.gkztc.bean.TargetModel;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.ui.IdeaUnivProvinceActivity;
import az.studio.gkztc.ui.TargetActivity;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 自定义widget目标设置的Fragment
 */
public class TargetFragment extends BaseFragment {

	/**
	 * 请求目标高校
	 */
	public static final int REQUEST_TO_SELECTED_IDEA_UNIVERSITY = 101;

	/**
	 * 请求目标高校的考试
	 */
	public static final int REQUEST_TO_SELECTED_IDED_EXAM_TARGET = 102;

	/**
	 * 请求更改目标
	 */
	public static final int REQUEST_TO_ALTER_TARGET = 103;

	/**
	 * 请求更改考试
	 */
	public static final int REQUEST_TO_ALTER_EXAM = 104;

	// 获取view
	public View view = null;

	/**
	 * The three views below are set by the generated view binder and nulled by its unbind.
	 */
	@Bind(R.id.target_school_text)
	TextView targetSchoolText;

	@Bind(R.id.target_exam_text)
	TextView targetExamText;

	@Bind(R.id.content)
	LinearLayout contentLayout;

	private final String TAG = getClass().getName();

	/**
	 * 目标排名与模拟考试的Model
	 */
	public TargetModel targetModel = null;

	/**
	 * 理想中的大学
	 */
	private String mIdealSchool = "";

	/**
	 * 理想的考试
	 */
	private String mIdeaExam = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without attaching to container, since the fragment framework attaches the
		// returned view itself.
		mInflater = inflater;
		view = mInflater.inflate(getLayoutId(), container, false);
		return view;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_target;
	}

	@Override
	public void initView(View view) { // 初始化控件
		ButterKnife.bind(this, view);
	}

	@Override
	public void initData() {
		loadTable();
		loadIdea();
	}

	public void loadTable() { // 加载table中的数据（考试成绩，目标成绩）
		String uid = AppContext.get("uid", "");
		obtainTableDatas(uid);
	}

	/**
	 * 加载理想大学信息和理想的考试
	 */
	public void loadIdea() {
		String uid = AppContext.get("uid", "");
		mIdealSchool = AppContext.get("pref.widget.target.idealschool", "");
		mIdeaExam = AppContext.get("idea_target", "");
		// An empty stored school triggers a server fetch, which also stores the result; otherwise
		// the stored name is shown with no request. An empty stored exam leaves the text as the
		// layout set it.
		if (mIdealSchool.equals("")) { // 如果没有设置理想的学校
			obtainIdeaUniversity(uid);
		} else {
			targetSchoolText.setText(mIdealSchool); // 设置理想的大学
		}
		if (!mIdeaExam.equals("")) { // 如果有设置理想的考试
			targetExamText.setText(mIdeaExam);
		}
	}

	/**
	 * load当前model的数据，model不完整时使用默认数据
	 */
	public void loadUI() {
		// The model counts as incomplete when it is null, when it has neither target nor exam
		// scores, or when it has no title. For example, a reply that has scores but no title is
		// replaced.
		if (targetModel == null
				|| ((targetModel.getTarget() == null && targetModel.getExam() == null) || targetModel
						.getTitle() == null)) { // 如果为空或者目标与考试则定参数是空的
			// Falls back first to the stored target and exam, then, if that fails the same test,
			// to the built-in default model.
			targetModel = TargetModel.loadDefaultTargetAndExam();//需要离线load
			if(targetModel==null ||(targetModel.getTarget() == null && targetModel.getExam() == null)  || targetModel.getTitle()==null ){
			targetModel = TargetModel.loadDefaultTargetModel();
			}
		} else { // 不为空则使用传递进来的datas来填充布局文件
			TLog.log(TAG, "IS NOT NULL");
		}
		createItemView(targetModel);
		UIHelper.sendBroadcastTargetWidget(getActivity()); // 发送广播以便桌面更新数据
	}

	/**
	 * 根据datas生成布局样式
	 * 
	 * @param targetModel
	 */
	public void createItemView(TargetModel targetModel) {
		// Old rows are cleared first, so a null model or an empty subject list leaves an empty
		// table. The wait dialog is hidden at the end either way.
		contentLayout.removeAllViews();
		if (targetModel != null) {
			targetModel.transFormat(); // 格式化成适合的数据
			if ((targetModel.getSubject() != null)
					&& (targetModel.getSubject().size() > 0)) {
				for (int i = 0; i < targetModel.getSubject().size(); i++) {
					// The target list is read at the same index as the subject list, so it must
					// hold at least as many entries.
					View itemView = LayoutInflater.from(getActivity())
							.inflate(R.layout.item_for_goal_table, null);
					TextView subject = (TextView) itemView
							.findViewById(R.id.item_subject);
					TextView target = (TextView) itemView
							.findViewById(R.id.item_goal);
					TextView exam = (TextView) itemView
							.findViewById(R.id.item_exam);
					TextView gap = (TextView) itemView.findViewById(R.id.item_gap);

					subject.setText(targetModel.getSubject().get(i).getName());
					target.setText(targetModel.getTarget().get(i).getScore());
					// The exam and gap cells are filled only when an exam entry exists at this
					// index, and the gap list is then read at that index too.
					if (targetModel.getExam() != null && targetModel.getExam().size() > i) {
						exam.setText(targetModel.getExam().get(i).getScore());

						gap.setText(targetModel.getGap().get(i).getScore());

					// Scores are parsed as integers, so non-numeric text throws
					// NumberFormatException. The row is green when the exam meets the target, e.g.
					// 520 against 500, and red when it is below, e.g. 480 against 500.
					if (Integer.parseInt(targetModel.getExam().get(i).getScore()) >= Integer
							.parseInt(targetModel.getTarget().get(i).getScore())) {
						exam.setTextColor(Color.rgb(46, 139, 87));
						gap.setTextColor(Color.rgb(46, 139, 87));
					} else {
						exam.setTextColor(Color.rgb(255, 106, 106));
						gap.setTextColor(Color.rgb(255, 106, 106));
					}
					}

					// The listener uses the model passed to this method, not the field, and parses
					// the title's target id only when clicked. Result code 103 later reloads just
					// the table.
					target.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) { // 点击更改目标
							Intent intent = new Intent(getActivity(),
									AlterActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("type", REQUEST_TO_SELECTED_IDED_EXAM_TARGET);
							int targetId = Integer.parseInt(targetModel
									.getTitle().getTarget_id());
							bundle.putInt("target_id", targetId);
							intent.putExtras(bundle);
							getParentFragment().startActivityForResult(intent,REQUEST_TO_ALTER_TARGET);
						}
					});

					// Opens the same editor with the title's exam id; result code 104 later
					// reloads just the table.
					exam.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) { // 点击更改考试成绩
							Intent intent = new Intent(getActivity(), AlterActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("type", REQUEST_TO_SELECTED_IDEA_UNIVERSITY);
							int examId = Integer.parseInt(targetModel.getTitle().getExam_id());
							bundle.putInt("exam_id", examId);
							intent.putExtras(bundle);
							getParentFragment().startActivityForResult(intent, REQUEST_TO_ALTER_EXAM);
						}
					});
					contentLayout.addView(itemView, i);
				}
			}
		}
 
		hideWaitDialog();
	}

	/**
	 * Dispatches a finished request by its code. A new target exam reloads both the table and the
	 * school. A chosen university is read from the idea_university extra, shown and stored. Edits
	 * to target or exam scores reload only the table. data is read only in the university case.
	 */
	public void onResult(int requestCode, Intent data) {
		switch (requestCode) {
		case REQUEST_TO_SELECTED_IDED_EXAM_TARGET: // 选择了目标考试
			initData();
			break;

		case REQUEST_TO_SELECTED_IDEA_UNIVERSITY: // 选择了理想的大学
			String school = data.getExtras().getString("idea_university");
			targetSchoolText.setText(school);
			AppContext.set("pref.widget.target.idealschool", school);
			break;

		case REQUEST_TO_ALTER_TARGET:
			loadTable(); // 更改了目标成绩
			break;
			
		case REQUEST_TO_ALTER_EXAM:
			loadTable(); // 更改了考试成绩
			break;

		default:
			break;
		}
	}

	public void refreshData() {
		// Discards the current model in favour of the built-in default and redraws it.
		targetModel = TargetModel.loadDefaultTargetModel();
		loadUI();
	}

	@OnClick({ R.id.target_school_layout, R.id.target_exam_layout })
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The clicked id picks the screen to open and the request code that onResult later
		// matches.
		switch (v.getId()) {
		case R.id.target_school_layout: // 点击选择理想的高校
			intent.setClass(getActivity(), IdeaUnivProvinceActivity.class);
			getParentFragment().startActivityForResult(intent,REQUEST_TO_SELECTED_IDEA_UNIVERSITY);
			break;
		case R.id.target_exam_layout: // 点击选择理想的考试
			intent.setClass(getActivity(), TargetActivity.class);
			getParentFragment().startActivityForResult(intent,REQUEST_TO_SELECTED_IDED_EXAM_TARGET);
			break;
		default:
			break;
		}
	}

	public void obtainIdeaUniversity(final String uid) { // 获取理想的高校
		// Offline is checked before login, so an offline device with no uid shows only the offline
		// toast. In either case no request is made, and the stored school is only logged.
		if (TDevice.getNetworkType() == 0 || uid.equals("")) {
			if (TDevice.getNetworkType() == 0) { // 离线
				AppContext.showToast(getResources().getString(
						R.string.network_offline));
			} else if (uid.equals("")) { // 未登陆
				AppContext.showToast(getResources().getString(
						R.string.unlogin_sync));
			}
			TLog.log(TAG,
					"IdeaSchool "
							+ AppContext
									.get("pref.widget.target.idealschool", ""));
			return;
		}
		// On success the reply is parsed. A reply that is not OK shows the server message and
		// leaves the school unchanged, and a reply that cannot be parsed is ignored.
		GkztcApi.getIdeaUniversity(uid, new HttpCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				showWaitDialog();
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				hideWaitDialog();
				ResultModel<IdealUnivBean> result = JsonUtils.toBean(t,
						new TypeReference<ResultModel<IdealUnivBean>>() {
						});
				if (result != null) {
					if (result.isOK() && result.getData() != null) {
						mIdealSchool = result.getData().getName();
						AppContext.set("pref.widget.target.idealschool",
								mIdealSchool);
						targetSchoolText.setText(mIdealSchool);
					} else {
						AppContext.showToast(result.getMsg());
					}
				}
			}
		});
	}

	public void obtainTableDatas(final String uid) { // 获取排名与模拟考试
		// With no network or no uid, the stored target and exam are drawn instead of being
		// fetched; loadUI falls back to defaults if nothing is stored.
		if (TDevice.getNetworkType() == 0 || uid.equals("")) { // 离线或者未登陆
			if (TDevice.getNetworkType() == 0) {
				AppContext.showToast(getResources().getString(R.string.network_offline));
			} else if (uid.equals("")) {
				AppContext.showToast(getResources().getString(R.string.unlogin_sync));
			}
			targetModel = TargetModel.loadDefaultTargetAndExam();
			loadUI();
			return;
		}
		GkztcApi.getTargetDatas(uid, new HttpCallBack() {
			@Override
			public void onPreStart() {
				// The dialog opened here is closed by createItemView at the end of loadUI, or
				// directly when the server reports failure.
				showWaitDialog();
			}

			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				// A reply that comes after the user has left is dropped, as its texts need the
				// fragment's resources.
				if (!isAdded()) {
					return;
				}
				ResultModel<TargetModel> result = JsonUtils.toBean(t,
						new TypeReference<ResultModel<TargetModel>>() {
						});
				if (result == null) {
					AppContext.showToast(getResources().getString(R.string.no_any_result_tips));
					TLog.log(TAG, "result is null ");
					targetModel = TargetModel.loadDefaultTargetModel();
					loadUI();
				} else {
					if (result.isOK()) {
						// An OK reply with no data redraws from the current model, which loadUI
						// completes with stored or default data when needed.
						if (result.getData() == null) {
							AppContext.showToast(getResources().getString(R.string.no_any_result_tips));
							TLog.log(TAG, "getData is null ");
							loadUI();
						} else { // 查询成功
							targetModel = result.getData();
							// Only a model with a title is saved and its target name cached.
							if (targetModel.getTitle() != null) {
								targetModel.save1();
								// The target name is stored as "idea_target" and shown as the ideal exam.
								AppContext.set("idea_target", targetModel.getTitle().getTarget_name());
								targetExamText.setText(targetModel.getTitle().getTarget_name());
							}
							loadUI(); // load model
						}
					} else {
						// A failed status keeps the current table and only closes the dialog.
						AppContext.showToast(result.getMsg());
						TLog.log(TAG, " request fail");
						hideWaitDialog();
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// A failed request shows the stored target, as offline does.
				if (isAdded()) {
					targetModel = TargetModel.loadDefaultTargetAndExam();
					loadUI();
				}
			}
		});
	}

}
