/*
 * Shows the user's current exam target scores and a history of earlier targets, each with
 * per-subject scores. initData reads the stored uid and starts two independent loads: doTargetView
 * fills targetView and doTargetList fills targets, either from the server through GkztcApi
 * callbacks or, without a uid, from locally saved data. Network callbacks save the results and
 * post a message to uiHandler, whose what code (0 or 2) chooses whether getSubjectItemView or
 * getItemView rebuilds its container on the main thread. The edit button opens EditGoalActivity,
 * and when that returns RESULT_OK this screen passes RESULT_OK on to its caller and closes.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TargetBean;
import az.studio.gkztc.bean.TargetInfo;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.StringUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

@Deprecated
public class MyTargetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title)
    TextView title;
    //返回
    @Bind(R.id.back)
    TextView back;
    //编辑
    @Bind(R.id.right_text)
    TextView right;
    //当前目标
    @Bind(R.id.goal)
    LinearLayout goal_for_now;
    //历史目标和成绩
    @Bind(R.id.goal_history)
    LinearLayout goal_history;

    /**
     * Current target as last loaded. getSubjectItemView renders its targetscore list, and while
     * this is null goal_for_now is left untouched.
     */
    private TargetBean targetView;
    /**
     * History targets. getItemView renders one card per entry and only logs when this is null.
     */
    private List<TargetBean> targets;
    /**
     * Request code matched in onActivityResult to recognise the return from EditGoalActivity.
     */
    private static final int REQUEST_TO_EDIT_GOAL_OR_EXAM = 103;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_target;
    }

    @Override
    public void initView() {
        // right_text becomes a text-only Edit button: clearing its compound drawables removes any
        // icon the shared title bar gives it. Both it and back route to onClick.
        title.setText(getResources().getString(R.string.my_target));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        right.setCompoundDrawables(null, null, null, null);
        right.setText(getResources().getString(R.string.edit));
    }

    @Override
    public void initData() {
        // An empty uid means no logged-in user, and both loaders branch on it to use locally saved
        // data instead of the server.
        String uid = AppContext.get("uid", "");
        doTargetView(uid);
        doTargetList(uid);
    }

    /**
     * Rebuilds goal_for_now with one inflated row per subject score; for example, a targetscore of
     * three entries gives three name/score rows. Old rows are removed only when targetView exists,
     * so a null target leaves the previous rows in place.
     */
    public void getSubjectItemView() {
        if (targetView != null) {
            goal_for_now.removeAllViews();
        }
        if (targetView != null && targetView.getTargetscore() != null && targetView.getTargetscore().size() > 0) {
            for (int i = 0; i < targetView.getTargetscore().size(); i++) {
                View subjectItemView = LayoutInflater.from(this).inflate(R.layout.item_for_goal_now, null);
                TextView subject = (TextView) subjectItemView.findViewById(R.id.item_subject_name);
                TextView score = (TextView) subjectItemView.findViewById(R.id.item_score_num);
                subject.setText(targetView.getTargetscore().get(i).getCourse_name());
                score.setText(targetView.getTargetscore().get(i).getScore());
                goal_for_now.addView(subjectItemView);
            }
        }
    }

    /**
     * Rebuilds goal_history. Each target becomes a card holding its name, its createtime formatted
     * by StringUtils.getStandardDate, and a block of subject scores from getBlockView. The wait
     * dialog is hidden on both branches, which ends the spinner shown in onPreStart of
     * doTargetList.
     */
    public void getItemView() {

        if (targets != null) {
            TLog.log(TAG, "target is not null");
            goal_history.removeAllViews();
            for (int i = 0; i < targets.size(); i++) {
                TLog.log(TAG, "target is first for");
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_for_goal_history, null);
                LinearLayout  blockContent= (LinearLayout) itemView.findViewById(R.id.block_content);

                TextView goalName = (TextView) itemView.findViewById(R.id.item_goal_name);
                TextView time = (TextView) itemView.findViewById(R.id.item_time);
                goalName.setText(targets.get(i).getName());
                time.setText(StringUtils.getStandardDate(targets.get(i).getCreatetime()));

                getBlockView(targets.get(i).getTargetscore(),blockContent);

                goal_history.addView(itemView);
            }
        } else {
            TLog.log(TAG, "targets is null");
        }
        hideWaitDialog();
    }

    /**
     * Appends one subject-name/score block per entry of lists into blockContent. The list must be
     * non-null; an empty one adds nothing.
     */
    public void getBlockView(List<TargetInfo> lists, LinearLayout blockContent) {
        for (int i = 0; i < lists.size(); i++) {
            TLog.log(TAG, "target is two for");
            View blockView= LayoutInflater.from(this).inflate(R.layout.item_for_goal_block, null);

            TextView blockSubjectName = (TextView) blockView.findViewById(R.id.subject_name);
            TextView blockScoreNum= (TextView) blockView.findViewById(R.id.score_num);

            blockSubjectName.setText(lists.get(i).getCourse_name());
            blockScoreNum.setText(lists.get(i).getScore());

            blockContent.addView(blockView);
        }
    }

    /**
     * Loads the current target. Offline it only shows a toast. With an empty uid it reads the
     * locally saved target and renders it at once. Otherwise it fetches from the server, saves the
     * result and posts message 0 so that rendering happens through uiHandler. A response that
     * fails isOK is only logged, and a null parse result is ignored.
     */
    public void doTargetView(String uid) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        } else if (uid.equals("")) {
            AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            //load from the db
            targetView = TargetBean.loadModelWithScore("");
            getSubjectItemView();

        } else {
            GkztcApi.targetView(uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<TargetBean> result = JsonUtils.toBean(t, new TypeReference<ResultModel<TargetBean>>() {
                    });
                    if (result != null) {
                        if (result.isOK()) {
                            targetView = result.getData();
                            targetView.save();
                            Message msg = uiHandler.obtainMessage();
                            msg.what  = 0;
                            uiHandler.sendMessage(msg);
                        } else {
                            TLog.log(TAG, "result is null");
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Loads the target history. Unlike doTargetView, a null uid also falls through to the local
     * store. The server path shows the wait dialog before the request, and every exit hides it:
     * directly on failure or on a null or not-OK result, or in getItemView after message 2.
     */
    public void doTargetList(String uid) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else if (uid != null && !uid.equals("")) {

            GkztcApi.targetTargetList(uid, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<List<TargetBean>> result = JsonUtils.toBean(t, new TypeReference<ResultModel<List<TargetBean>>>() {
                    });
                    if (result != null) {
                        if (result.isOK()) {
                            if (!result.getData().isEmpty()) {
                                TLog.log(TAG, result.getData().get(0).getCreatetime());
                            }
                            targets = result.getData();
                            // Each target is saved first, then its targetscore is filled from the
                            // nested grades list, because getItemView passes targetscore to
                            // getBlockView for the history cards.
                            for (TargetBean target : targets) {
                                target.save();
                                target.setTargetscore(target.getGrades().getList());
                            }
                            Message msg = uiHandler.obtainMessage();
                            msg.what = 2;
                            uiHandler.sendMessage(msg);
                        } else {
                            TLog.log(TAG, "result is null");
                            hideWaitDialog();
                        }
                    } else {
                        hideWaitDialog();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    hideWaitDialog();
                }
            });
        } else {
            //load from the db
            targets = TargetBean.loadModelListWithScore();
            getItemView();
        }
    }

    /**
     * The edit button opens EditGoalActivity with type "isGoal" in its extras and waits for a
     * result under REQUEST_TO_EDIT_GOAL_OR_EXAM.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                Intent intent = new Intent(this,EditGoalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "isGoal");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_TO_EDIT_GOAL_OR_EXAM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TO_EDIT_GOAL_OR_EXAM:
                    TLog.log(TAG, "is result ok -- base request code");
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        new KJHttp().cancelAll();
    }
    
    /**
     * Handles renders posted from the HTTP callbacks: 0 redraws the current target and 2 redraws
     * the history. Both skip rendering once the activity is finishing.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (!isFinishing())
                        getSubjectItemView();
                    break;
                case 2:
                    TLog.log(TAG, "In the handleMessage ");
                    if (!isFinishing())
                        getItemView();
                    break;
            }
        }
    };

}
