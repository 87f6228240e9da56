/*
 * Shows a user's exam scores twice: as a table of exams by subjects and as a line chart of each
 * exam's total. initData reads the uid and calls requestGradeDatas, which either asks the server
 * for the grade list or takes the stored grades from ScoreBean.loadTotalExam when the device is
 * offline, the uid is empty or the request fails. Each path ends in loadUI, most after setting
 * mScoreBean; a saved server reply reaches it through UIHandler. loadUI falls back to stored or
 * default data when the bean lacks exams or subjects, then fills the chart from calculateSum and
 * the table from initAdapter. onResult reloads everything when the edit or create screens return.
 */
package az.studio.gkztc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.ScoreMatrixTableAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.ExamInfo;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.ScoreBean;
import az.studio.gkztc.bean.SubjectInfo;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.view.TableFixHeaders;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class ScoreFragment extends BaseFragment {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getName();

    @Bind(R.id.table)
    TableFixHeaders table;
    @Bind(R.id.chart)
    LineChart chart;

    /**
     * Request codes handled by onResult, where 111 and 113 trigger a reload; 112 is also the
     * message code that UIHandler answers.
     */
    public final static int REQUEST_TO_EDIT_GRADE = 111;
    public static final int REQUEST_TO_LOAD_GRADE_LIST = 112;
    public static final int REQUEST_TO_CREATE_GRADE = 113;

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    public View view = null;
    /**
     * Grades on screen. Each request path may replace it, loadDefalut may swap it for stored or
     * default data, and initAdapter reverses its exam list in place.
     */
    private ScoreBean mScoreBean = null;
    /**
     * Created with the fragment, it carries the loadUI call after a successful server load while
     * holding the fragment only weakly.
     */
    private UIHandler mUIHandler = new UIHandler(this);


    /**
     * Keeps the inflater in the inherited mInflater and inflates fragment_score without attaching
     * it, leaving attachment to the framework.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        view = mInflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score;
    }

    /**
     * The chart stays hidden until initBarChart has given it data and shows it.
     */
    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        chart.setVisibility(View.INVISIBLE);
    }

    /**
     * An absent uid reads as empty, which sends requestGradeDatas down the local path.
     */
    @Override
    public void initData() {
        String uid = AppContext.get("uid", "");
        requestGradeDatas(uid);
    }


    /**
     * A load message still queued would run loadUI on a destroyed fragment, so pending messages
     * are dropped; the second call clears every message and callback, which already covers the
     * first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUIHandler.removeMessages(REQUEST_TO_LOAD_GRADE_LIST);
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: loadDefalut must replace an empty mScoreBean before calculateSum and
     * initAdapter read it, and the wait dialog closes only after both views are filled. A reply that
     * comes after the fragment has left its activity is dropped, as the views need its resources.
     */
    public void loadUI() {
        if (!isAdded()) {
            return;
        }
        loadDefalut();
        initBarChart(calculateSum());
        initAdapter(mScoreBean);
        hideWaitDialog();
    }

    /**
     * Keeps mScoreBean only when it has at least one exam and one subject. Otherwise it tries the
     * stored grades from loadTotalExam, and if those also lack exams or subjects it uses
     * loadDefaultModel. Example: a reply with two exams but no subjects is replaced by stored
     * data.
     */
    public void loadDefalut() {
        if (mScoreBean.getExam() != null && mScoreBean.getExam().size() > 0 && mScoreBean.getSubject() != null && mScoreBean.getSubject().size() > 0) {
            TLog.log(TAG, "getExam or getSubject is not null");
        } else {
            TLog.log(TAG, "getExam or getSubject is null");
            mScoreBean = ScoreBean.loadTotalExam();
            TLog.log(TAG, "load datas from datasbase is null");
            // Stored data that has both exams and subjects is used as it is.
            if (mScoreBean.getExam() != null && mScoreBean.getExam().size() > 0 && mScoreBean.getSubject() != null && mScoreBean.getSubject().size() > 0) {

            } else {
                mScoreBean = ScoreBean.loadDefaultModel();
            }
        }
    }

    /**
     * Builds a String matrix with one header row and one header column and gives it, with
     * mScoreBean, to ScoreMatrixTableAdapter. Rows are exams and columns are subjects, and grades
     * are matched to subjects only by their position in each exam's grade list. Example: 2 exams
     * and 3 subjects give a 3 by 4 array; row 0 holds the header label and three subject names,
     * and column 0 holds the exam names.
     */
    public void initAdapter(ScoreBean subjectModel) {
        int i, j;
        if (subjectModel != null) {
            // Reverses mScoreBean's exam list in place. calculateSum has already run by this point
            // in loadUI, so the table rows come in the opposite order to the chart points.
            Collections.reverse(mScoreBean.getExam());
            subjectModel.transFormat();
            int[] sizes = {subjectModel.getExam().size() + 1, subjectModel.getSubject().size() + 1};

            // Array.newInstance with both sizes creates a rectangular sizes[0] by sizes[1] array.
            String[][] arr = (String[][]) Array.newInstance(String.class, sizes);

            for (i = 0; i < arr.length; i++) {
                for (j = 0; j < arr[i].length; j++) {
                    if (i == 0) {
                        if (j == 0) {

                            arr[i][j] = "考试名称";
                        } else {

                            arr[i][j] = subjectModel.getSubject().get(j - 1).getName();
                        }
                    } else {
                        if (j == 0) {
                            arr[i][j] = subjectModel.getExam().get(i - 1).getName();

                        } else {
                            int listsize = subjectModel.getExam().get(i - 1).getGrades().size();
                            // An exam with fewer grades than there are subjects gets "0" in its
                            // remaining columns; for example, 2 grades under 3 subjects leave
                            // column 3 as "0".
                            if (j <= listsize) {
                                arr[i][j] = subjectModel.getExam().get(i - 1).getGrades().get(j - 1).getScore();
                            } else {
                                arr[i][j] = "0";
                            }
                        }
                    }
                }
            }

            // Prints the matrix to standard output row by row, with cells separated by spaces.
            for (i = 0; i < arr.length; i++) {
                for (j = 0; j < arr[i].length; j++) {
                    if (j < arr[i].length - 1) {
                        System.out.print(arr[i][j] + " ");
                    } else {
                        System.out.println(arr[i][j]);
                    }
                }
            }
            table.setAdapter(new ScoreMatrixTableAdapter<String>(this, arr, mScoreBean));


        }

    }


    /**
     * Builds one map per exam, in mScoreBean's current exam order, with the sum of its grade
     * scores under "score" and its name under "exam_name". Scores go through Integer.parseInt, so
     * a score that is not an integer string throws NumberFormatException. Example: grades "90" and
     * "85" give score 175.
     */
    public List<Map<String, Object>> calculateSum() {
        int i, m;
        List<Map<String, Object>> mapList = new ArrayList<>();
        if (mScoreBean != null) {
            for (i = 0; i < mScoreBean.getExam().size(); i++) {
                int totalSocre = 0;
                String examName = "";
                Map<String, Object> map = new HashMap<String, Object>();
                for (m = 0; m < mScoreBean.getExam().get(i).getGrades().size(); m++) {
                    mScoreBean.getExam().get(i).getGrades().get(m).getScore();
                    totalSocre = totalSocre + (Integer.parseInt(mScoreBean.getExam().get(i).getGrades().get(m).getScore()));
                    // The name is set only inside the grade loop, so an exam with no grades yields
                    // exam_name "" and score 0.
                    examName = mScoreBean.getExam().get(i).getName();
                }
                map.put("score", totalSocre);
                map.put("exam_name", examName);
                mapList.add(map);
            }
            for (i = 0; i < mapList.size(); i++) {
                TLog.log(TAG, mapList.get(i).get("score") + "");
                TLog.log(TAG, mapList.get(i).get("exam_name") + "");
            }
        }
        return mapList;
    }

    /**
     * Draws the totals as a single line data set in which point i takes the total as its value and
     * the exam name as its x label. The chart shows at most five x values at a time and is
     * scrolled by dragging, with zoom off. Only the bottom x axis and the left y axis are drawn,
     * and the drawing animates over three seconds on both axes.
     */
    public void initBarChart(List<Map<String, Object>> mapList) {
        List<String> xVal = new ArrayList<String>();
        List<Entry> yVal = new ArrayList<Entry>();
        int i;

        if (mapList != null) {
            for (i = 0; i < mapList.size(); i++) {
                xVal.add((String) mapList.get(i).get("exam_name"));
                int y = (Integer) mapList.get(i).get("score");
                yVal.add(new Entry(y, i));
            }
        }


        LineDataSet lineDataSet = new LineDataSet(yVal, "");

        LineData lineData = new LineData(xVal, lineDataSet);
        lineData.setHighlightEnabled(true);
        lineData.setDrawValues(true);

        lineData.setValueTextColor(getResources().getColor(R.color.app_color));

        lineDataSet.setColor(getResources().getColor(R.color.app_color));
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(13);


        chart.setData(lineData);
        chart.setBorderColor(getResources().getColor(R.color.space));
        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setScaleXEnabled(false);
        // Shown only once its data has been set.
        chart.setVisibility(View.VISIBLE);

        // Called after setData, since the visible range is worked out from the data.
        chart.setVisibleXRangeMaximum(5);
        chart.setDrawGridBackground(false);
        chart.setDescription("");


        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setTextColor(getResources().getColor(R.color.black));

        chart.getAxisRight().setEnabled(false);

        chart.animateXY(3000, 3000);


    }

    /**
     * 检查json合法性,无法通过反序列化，判断data字段是否存在依旧可知
     */
    public boolean checkJson(byte[] bts) {
        // Decodes the bytes as UTF-8 and returns true only when the top-level "data" member is a
        // JSON object. A missing or non-object member makes getJSONObject throw, and that, like
        // any parse error, gives false.
        try {
            String jsonString = new String(bts, 0, bts.length, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject dataObejct = jsonObject.getJSONObject("data");
            if (dataObejct == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any other request code is ignored.
     */
    public void onResult(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TO_EDIT_GRADE:  //跳转到查看考试和科目的信息的回调
            case REQUEST_TO_CREATE_GRADE: //跳转到创建考试和科目的回调
                TLog.log(TAG, "in scoreFragment call back");
                initData();
                break;
        }
    }

    /**
     * 从服务器上请求用户的成绩数据
     *
     * @param uid 用户id
     */
    public void requestGradeDatas(String uid) {
        // An offline device is reported ahead of a missing uid. Both cases show the stored grades
        // instead of querying the server.
        if (TDevice.getNetworkType() == 0 || uid.equals("")) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            mScoreBean = ScoreBean.loadTotalExam();
            loadUI();
        } else {
            // The wait dialog opened in onPreStart is closed by hideWaitDialog in loadUI, which
            // every callback path reaches unless the fragment is no longer added.
            GkztcApi.getGradeList(uid, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog();
                }


                @Override
                public void onSuccess(Map<String, String> headers, final byte[] bts) {
                    super.onSuccess(headers, bts);
                    if (checkJson(bts)) {
                        ResultModel<ScoreBean> resultModel = JsonUtils.toBean(bts, new TypeReference<ResultModel<ScoreBean>>() {
                        });
                        // An empty bean makes loadDefalut fall back to stored or default data.
                        if (resultModel == null) {
                            mScoreBean = new ScoreBean();
                            loadUI();
                        } else {
                            if (resultModel.isOK()) {
                                if (resultModel.getData() != null) {
                                    mScoreBean = resultModel.getData();
                                    // The reply is stored before it is shown, and loadUI is posted
                                    // through mUIHandler instead of being called here.
                                    mScoreBean.save();
                                    Message msg = mUIHandler.obtainMessage();
                                    msg.what = REQUEST_TO_LOAD_GRADE_LIST;
                                    mUIHandler.sendMessage(msg);
                                } else {
                                    AppContext.showToast(getResources().getString(R.string.no_any_result_tips));
                                    // mScoreBean keeps whatever it held before this request.
                                    loadUI();
                                }
                            } else {
                                TLog.log(TAG, "result is null");
                                if (resultModel != null && !resultModel.getMsg().equals("")) {
                                    AppContext.showToast(resultModel.getMsg());
                                }
                                mScoreBean = new ScoreBean();
                                loadUI();
                            }
                        }
                    } else {
                        TLog.log(TAG, "check json false ");
                        AppContext.showToast("您还未添加过成绩哦！");
                        mScoreBean = new ScoreBean();
                        loadUI();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // A failed request shows the stored grades, as offline does.
                    mScoreBean = ScoreBean.loadTotalExam();
                    loadUI();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Answers only REQUEST_TO_LOAD_GRADE_LIST. Through the weak reference the fragment can be
     * collected while a message waits, and such a message is then ignored.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<ScoreFragment> mBaseFragmentWeakReference;

        public UIHandler(ScoreFragment mFragment) {
            mBaseFragmentWeakReference = new WeakReference<ScoreFragment>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mBaseFragmentWeakReference.get() != null) {
                switch (msg.what) {
                    case REQUEST_TO_LOAD_GRADE_LIST: {
                        mBaseFragmentWeakReference.get().loadUI();
                        break;
                    }
                }
            }
        }
    }
}
