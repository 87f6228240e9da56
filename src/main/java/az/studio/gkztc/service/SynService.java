package az.studio.gkztc.service;

import android.app.IntentService;
import android.content.Intent;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.ExamInfo;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.ScoreBean;
import az.studio.gkztc.bean.SubjectInfo;
import az.studio.gkztc.bean.TargetBean;
import az.studio.gkztc.bean.TargetInfo;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TLog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Uploads locally stored targets and then exams for the stored uid, then clears the local tables:
 * rows already on the server at once, and each uploaded row once the server has taken it.
 * It runs on the IntentService worker thread, one intent at a time.
 */
public class SynService extends IntentService {
    public SynService() {
        super("SynService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Targets are sent before exams.
        syncTarget();
        syncExam();
    }

    /**
     * Serializes grades as [{"id":courseId,"score":score}, ...], and an empty list gives "[]". An
     * entry whose put fails is left out.
     */
    public String getExamDatas(List<ExamInfo> list) {
        JSONArray array = new JSONArray();
        for (int m = 0; m < list.size(); m++) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", list.get(m).getCourse_id());
                object.put("score", list.get(m).getScore());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    public void syncExam() {
        ScoreBean mScoreBean = null;
        mScoreBean = ScoreBean.loadTotalExam();
        // sync==1 sends exam id 0 to create the exam; otherwise isupdate==1 sends the stored id to
        // update it. sync is checked first, so a row with both flags is created, not updated.
        if (mScoreBean.getExam() != null && mScoreBean.getExam().size() > 0) {
            for (int i = 0; i < mScoreBean.getExam().size(); i++) {
                if (mScoreBean.getExam().get(i).getSync() == 1) {
                    String courses = getExamDatas(mScoreBean.getExam().get(i).getGrades());
                    requestSyncExam(AppContext.get("uid", ""),
                            0,
                            mScoreBean.getExam().get(i).getName(),
                            mScoreBean.getExam().get(i).getExamtime(),
                            courses, mScoreBean.getExam().get(i).getId());

                } else if (mScoreBean.getExam().get(i).getIsupdate() == 1) {
                    String course = getExamDatas(mScoreBean.getExam().get(i).getGrades());

                    TLog.log("SynService", course.toString());
                    TLog.log("SynService", mScoreBean.getExam().get(i).getId());
                    TLog.log("SynService", mScoreBean.getExam().get(i).getName());
                    TLog.log("SynService", mScoreBean.getExam().get(i).getId());
                    TLog.log("SynService", mScoreBean.getExam().get(i).getExamtime());
                    TLog.log("SynService", mScoreBean.getExam().get(i).getSync() + "");
                    // getId must hold a decimal integer, or parseInt throws and the sync stops.
                    requestSyncExam(AppContext.get("uid", ""),
                            Integer.parseInt(mScoreBean.getExam().get(i).getId()),
                            mScoreBean.getExam().get(i).getName(),
                            mScoreBean.getExam().get(i).getExamtime(),
                            course, mScoreBean.getExam().get(i).getId());
                }

            }
        }
        // The exams already on the server are cleared after the loop with their grades, and so are
        // the subjects no kept grade uses. An exam still to be sent keeps its rows until the server
        // has taken it (requestSyncExam), so a failed upload is sent again at the next login.
        AppContext.getDb().deleteByWhere(ExamInfo.class, "exammodel_id in (select id from ExamBean where sync = 0 and isupdate = 0)");
        AppContext.getDb().deleteByWhere(ExamBean.class, "sync = 0 and isupdate = 0");
        AppContext.getDb().deleteByWhere(SubjectInfo.class, "id not in (select course_id from ExamInfo)");
    }

    public void syncTarget() {
        List<TargetBean> targetBeans = TargetBean.loadTotalDatas();
        if (targetBeans != null && targetBeans.size() > 0) {
            for (int i = 0; i < targetBeans.size(); i++) {
                // Only targets with sync==1 are uploaded. All others are removed by the deletion
                // below without being sent; an uploaded one once the server has taken it.
                if (targetBeans.get(i).getSync() == 1) {
                    TLog.log("SynService", targetBeans.get(i).getGrades().getList().get(0).getCourse_name());
                    JSONArray array = new JSONArray();
                    for (int m = 0; m < targetBeans.get(i).getGrades().getList().size(); m++) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("id", targetBeans.get(i).getGrades().getList().get(m).getCourse_id());
                            object.put("score", targetBeans.get(i).getGrades().getList().get(m).getScore());
                            array.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    TLog.log("SynService", "json array length is " + array.toString());
                    TLog.log("SynService", "name " + targetBeans.get(i).getName());
                    TLog.log("SynService", "EXAM TIME " + targetBeans.get(i).getExamtime());
                    requestSyncTarget(AppContext.get("uid", ""),
                            targetBeans.get(i).getName(),
                            targetBeans.get(i).getExamtime(),
                            array.toString(),
                            targetBeans.get(i).getIsdefault(), targetBeans.get(i).getId());
                }
            }
            // The target tables are cleared only when at least one target existed, unlike the exam
            // tables, and a target still to be sent keeps its rows until the server has taken it.
            AppContext.getDb().deleteByWhere(TargetInfo.class, "targetmodel_id in (select id from TargetBean where sync = 0)");
            AppContext.getDb().deleteByWhere(TargetBean.class, "sync = 0");
        }
    }


    public void requestSyncExam(String uid, int examID, String examName, String exam_time, String courses, final String localID) {
        // exam_time must be a decimal integer string, because it is sent as an int.
        GkztcApi.updateOrCreateExam(uid, examID, examName, Integer.parseInt(exam_time), courses, new
                HttpCallBack() {

                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        // The body is mapped to ResultModel. Only an OK result clears the local
                        // exam, and onFailure does nothing beyond super.
                        ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                        if (result != null && result.isOK()) {
                            TLog.log("SynService", "syn success ");
                            AppContext.getDb().deleteById(ExamBean.class, localID);
                            AppContext.getDb().deleteByWhere(ExamInfo.class, "exammodel_id = " + Integer.parseInt(localID));
                            AppContext.getDb().deleteByWhere(SubjectInfo.class, "id not in (select course_id from ExamInfo)");

                            TLog.log("SynService", "create exam code " + result.getCode());
                            TLog.log("SynService", "create exam msg " + result.getMsg());
                            TLog.log("SynService", "create exam data " + result.getData().toString());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);

                    }
                });
    }

    public void requestSyncTarget(String uid, String targetName, String examtime, String course, int isDefault, final String localID) {
        // Same contract as requestSyncExam but always a create call. isDefault is passed through
        // unchanged.
        GkztcApi.createTarget(uid, targetName, Integer.parseInt(examtime), course, isDefault, new HttpCallBack() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                if (result != null && result.isOK()) {
                    TLog.log("SynService", "syc success ");
                    TargetBean.deleteTargetByTargetID(Integer.parseInt(localID));
                    TLog.log("SynService", "create target code " + result.getCode());
                    TLog.log("SynService", "create target msg " + result.getMsg());
                    TLog.log("SynService", "create target data " + result.getData().toString());
                }

            }

        });
    }
}
