/*
 * Shows a screen for entering and editing a list of per-subject scores, either for an exam or for
 * a target, with the mode chosen by the integer "type" extra. initDatas loads an existing exam
 * through ExamBean or a target through requestTargetDatas, and editGrade or editTarget turns each
 * score into an inflated row that is kept both in the views map and in contentLay. A text watcher
 * keeps the total up to date, and the menu dialogs call submitDatas, which checks the rows, builds
 * a JSON array of id/score pairs and passes it to updateOrCreateExam, updateTarget or
 * createTarget. Those methods, like the delete and set-default actions, write to the local
 * database when there is no network or no uid. Otherwise they call GkztcApi and finish with
 * RESULT_OK only when the result reports success.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.ExamInfo;
import az.studio.gkztc.bean.GradesInfo;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.ScoreBean;
import az.studio.gkztc.bean.SubjectInfo;
import az.studio.gkztc.bean.TargetBean;
import az.studio.gkztc.bean.TargetInfo;
import az.studio.gkztc.popupwindow.PickPop;
import az.studio.gkztc.ui.dialog.AltGradeMenuDialog;
import az.studio.gkztc.ui.dialog.AltTargetMenuDialog;
import az.studio.gkztc.ui.dialog.CommonDialog;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class AlterActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private final String TAG = getClass().getName();
    /**
     * Message code that UIHandler acts on. A message with this what carries the chosen course id
     * as an Integer in obj.
     */
    public static final int REQUEST_TO_PICK_POPWINDOW = 101;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_text)
    TextView menu;
    @Bind(R.id.name)
    EditText examName;
    @Bind(R.id.time)
    TextView examTime;
    @Bind(R.id.content)
    LinearLayout contentLay;
    @Bind(R.id.total)
    TextView total;
    @Bind(R.id.tips)
    TextView tips;

    //to save views
    private Map<Integer, View> views = new HashMap<>();
    /**
     * Next key for the views map and for the position tags. It only ever grows, so rows deleted by
     * deleteItemDialog leave gaps in the keys, and submitDatas skips those gaps.
     */
    private int viewNum = 0;
    /**
     * Key of the row whose subject label was tapped last. UIHandler writes the picked course into
     * that row.
     */
    private int selectedIndex = 0;
    /**
     * Passed to PickPop so the picker can report the chosen course back to this activity.
     */
    private UIHandler mUIHandler = new UIHandler(this);
    /**
     * Mode read from the intent. 101 loads an exam by exam_id and falls back to 103 when that id
     * is 0, 102 loads a target by target_id, and 103 and 104 start with an empty form. The mode
     * decides which menu opens and which save call submitDatas makes.
     */
    private int type = 0;
    /**
     * Exam time in seconds since the epoch. It is filled from a loaded record or from the date
     * picker, and it stays 0 until one of them sets it.
     */
    private int timestamp = 0;
    private int targetID = 0;
    private TargetBean mTargetBean = null;
    private int examID = 0;
    private ExamBean mExamBean = null;
    /**
     * Set to 1 by the target menu's set-default item while a target is being created, then passed
     * to createTarget when the target is saved.
     */
    private int mIsDefault = 0;
    /**
     * Rebuilt on every submitDatas call as one map per row, holding the keys "id" and "score".
     */
    private List<Map<String, Object>> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        getSupportActionBar().hide();
        // Binding has to happen before initView and initDatas, because both of them use the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page and session calls here are paired with the end and pause calls in onPause, so
        // each visit is counted once.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public int getLayoutID() {
        return R.layout.activity_alter;
    }

    public void initView() {
        title.setText(getString(R.string.score_of_exam));
        // back and the menu text get their listeners here; the view binder only wires the time
        // field and the add button.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        Drawable shareDrawable = getResources().getDrawable(R.drawable.icon_pic_menu);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size and not appear.
        shareDrawable.setBounds(0, 0, shareDrawable.getMinimumWidth(),
                shareDrawable.getMinimumHeight());
        menu.setOnClickListener(this);
        menu.setCompoundDrawables(null, null, shareDrawable, null);
        menu.setVisibility(View.VISIBLE);
    }


    public void initDatas() {
        AppContext.showToast("长按即可删除成绩");
        // getInt returns 0 when "type" is missing, and none of the cases below matches 0, so the
        // form then stays empty with no hint.
        type = getIntent().getExtras().getInt("type");
        String uid = AppContext.get("uid", "");
        switch (type) {
            case 101:
                examID = getIntent().getExtras().getInt("exam_id");
                if (examID != 0) {
                    // A nonzero id loads the stored exam and builds its rows at once. An id of 0
                    // becomes mode 103, so the screen behaves as a new exam.
                    obtainGradeByID(examID);
                } else {
                    type = 103;
                }
                TLog.log(TAG, "exam id is" + examID);
                break;
            case 102:
                targetID = getIntent().getExtras().getInt("target_id");
                TLog.log(TAG, "Target_id is " + targetID);
                // Passes isdefault 0; the reply, or the local copy when offline, fills mTargetBean
                // and the rows.
                requestTargetDatas(uid, targetID, 0);
                break;
            case 103:
                examName.setHint(getResources().getString(R.string.add_grade));
                break;
            case 104:
                examName.setHint(getResources().getString(R.string.create_target));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeMessages(REQUEST_TO_PICK_POPWINDOW);
        // Clears every pending message, including picker results, so handleMessage does not run on
        // views of a destroyed screen.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    public void obtainGradeByID(int exam_id) {
        // Reads only the local store. When nothing matches, editGrade just logs and the form stays
        // empty.
        mExamBean = ExamBean.findExamByExamID(exam_id);
        editGrade();
    }

    /**
     * Inflates one score row, tags it and its subject label with the current viewNum, and
     * registers it in views under that key. The caller must add the returned row to contentLay.
     * The score field's watcher makes every edit recompute the total.
     */
    public View createItemView() {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_for_edit_target, null);
        TextView subjectName = (TextView) itemView.findViewById(R.id.subject);
        EditText score = (EditText) itemView.findViewById(R.id.score);

        // Both the label and the row carry the same key. The label's tag tells the picker which
        // row to fill, and the row's tag lets deleteItemDialog remove the right entry from views.
        subjectName.setTag(R.id.position, viewNum);
        itemView.setTag(R.id.position, viewNum);
        score.addTextChangedListener(this);
        subjectName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stores the key before the picker opens, because the picker's reply arrives later
                // through mUIHandler and uses selectedIndex to find the row.
                selectedIndex = (int) view.getTag(R.id.position);
                TLog.log(TAG, "selected subject type ,the seleced index is = " + selectedIndex);
                String[] course = getResources().getStringArray(R.array.course);
                int[] course_id = getResources().getIntArray(R.array.course_id);
                new PickPop(AlterActivity.this, view, mUIHandler, course, course_id);
                TDevice.hideSoftKeyboard(view);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TLog.log(TAG, "long click position is = " + view.getTag(R.id.position));
                // A long press anywhere on the row asks whether to delete it.
                deleteItemDialog(AlterActivity.this, view);
                return true;
            }
        });
        views.put(viewNum, itemView);
        viewNum++;
        return itemView;
    }


    /**
     * Writes a course picked in the popup into a row: selected_id is 1-based, so an id of 3 shows
     * course[2]. The same id is kept as the label's course_id tag, which is what submitDatas
     * reads.
     */
    public void setSubjectText(View itemView, int selected_id) {
        if (itemView == null) {
            TLog.log(TAG, "is null");
        }
        String[] course = getResources().getStringArray(R.array.course);
        TextView subjectName = (TextView) itemView.findViewById(R.id.subject);
        // An id outside 1 to course.length throws ArrayIndexOutOfBoundsException.
        subjectName.setText(course[selected_id - 1]);
        subjectName.setTag(R.id.course_id, selected_id);
    }

    /**
     * only for grade
     */
    public void editGrade() {
        // Fills the name, the date and one row per stored grade from mExamBean, and sums the shown
        // scores into the total.
        if (mExamBean != null) {
            examName.setText(mExamBean.getName());
            if (mExamBean.getExamtime() != null && !mExamBean.getExamtime().equals("")) {
                // The stored exam time is whole seconds as text, and parseInt throws if it holds
                // anything else.
                timestamp = Integer.parseInt(mExamBean.getExamtime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Multiplying by 1000L makes the product a long; 1,500,000,000 seconds times 1000
                // would overflow an int, whose maximum is 2,147,483,647.
                String date = sdf.format(new java.util.Date(timestamp * 1000L));
                TLog.log(TAG, "" + timestamp);
                TLog.log(TAG, date.toString());
                examTime.setText(date.toString());
            }
            int totalScore = 0;
            for (int i = 0; i < mExamBean.getGrades().size(); i++) {
                // A grade whose course id is "99999" gets no row and adds nothing to the total.
                if (!mExamBean.getGrades().get(i).getCourse_id().equals("99999")) {
                    View itemView = createItemView();
                    TextView subjectName = (TextView) itemView.findViewById(R.id.subject);
                    EditText score = (EditText) itemView.findViewById(R.id.score);

                    subjectName.setText(UIHelper.getCourseName(mExamBean.getGrades().get(i).getCourse_id()));
                    // The tag must be an Integer, because submitDatas casts it back with (int).
                    subjectName.setTag(R.id.course_id, Integer.parseInt(mExamBean.getGrades().get(i).getCourse_id()));
                    score.setText(mExamBean.getGrades().get(i).getScore());
                    score.addTextChangedListener(this);

                    // The total is built from the stored scores, so each score must be
                    // whole-number text.
                    totalScore += Integer.parseInt(mExamBean.getGrades().get(i).getScore());
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            TLog.log(TAG, "long click position is = " + view.getTag(R.id.position));
                            deleteItemDialog(AlterActivity.this, view);
                            return true;
                        }
                    });
                    contentLay.addView(itemView);
                }
            }
            total.setText(String.valueOf(totalScore));
        } else {
            TLog.log(TAG, "IS NULL");
        }
    }

    /**
     * edit target by view target id
     */
    public void editTarget() {
        if (mTargetBean != null) {
            // Mirrors editGrade for a target, but shows every score, including any with course id
            // 99999, and takes the course names stored in the target instead of looking them up.
            examName.setText(mTargetBean.getName());
            if (mTargetBean.getExamtime() != null && mTargetBean.getExamtime().length() > 0) {
                // As in editGrade, this fills the timestamp field, so saving a target without
                // picking a new date sends the loaded exam time back unchanged.
                timestamp = Integer.parseInt(mTargetBean.getExamtime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new java.util.Date(timestamp * 1000L));
                TLog.log(TAG, "" + timestamp);
                TLog.log(TAG, date.toString());
                examTime.setText(date.toString());
            }

            //one item view per target score
            int totalScore = 0;
            for (int i = 0; i < mTargetBean.getTargetscore().size(); i++) {
                View view = createItemView();
                TextView subject = (TextView) view.findViewById(R.id.subject);
                EditText score = (EditText) view.findViewById(R.id.score);
                // Uses the stored course_name, whereas editGrade resolves the name from the id
                // with UIHelper.
                subject.setText(mTargetBean.getTargetscore().get(i).getCourse_name());
                subject.setTag(R.id.course_id, Integer.parseInt(mTargetBean.getTargetscore().get(i).getCourse_id()));
                score.setText(mTargetBean.getTargetscore().get(i).getScore());
                score.addTextChangedListener(this);
                // Example: target scores "120" and "95" make the total 215.
                totalScore += Integer.parseInt(mTargetBean.getTargetscore().get(i).getScore());
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        TLog.log(TAG, "in long click = " + view.getTag(R.id.position));
                        deleteItemDialog(AlterActivity.this, view);
                        return true;
                    }
                });
                contentLay.addView(view);
            }
            total.setText(String.valueOf(totalScore));
        } else {
            TLog.log(TAG, "Is null ");
        }
    }

    public void submitDatas(Map<Integer, View> views) {
        // Starting each call with a fresh list means rows from an earlier aborted save do not
        // carry over.
        details = new ArrayList<>();
        TLog.log(TAG, "view size is" + views.size());
        // With no rows the method returns without a message. Both menus already refuse to save
        // when contentLay has no children.
        if (views.size() == 0) {
            return;
        } else {
            // Keys from 0 up to viewNum are read, in ascending order, and absent keys are skipped. The
            // order of the rows in the array follows the keys, not the on-screen order.
            for (int i = 0; i < viewNum; i++) {
                if (views.get(i) != null) {
                    View itemView = views.get(i);
                    TextView subjectName = (TextView) itemView.findViewById(R.id.subject);
                    EditText scoreNum = (EditText) itemView.findViewById(R.id.score);
                    // A row whose subject was never picked has no course_id tag, so the whole save
                    // stops here and nothing is sent.
                    if (subjectName.getTag(R.id.course_id) == null) {
                        AppContext.showToast("不能为空");
                        return;
                    }
                    int course_id = (int) subjectName.getTag(R.id.course_id);
                    TLog.log(TAG, "course_id " + course_id);
                    String courseText = subjectName.getText().toString().trim();
                    String scoreText = scoreNum.getText().toString().trim();
                    TLog.log(TAG, "courseText " + courseText);
                    TLog.log(TAG, "scoreText " + scoreText);

                    // An empty subject label or score also stops the save, even if the earlier
                    // rows were valid.
                    if (courseText.equals("") || scoreText.equals("")) {
                        AppContext.showToast("科目名称或成绩不能为空");
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", course_id);
                    map.put("score", scoreText);
                    details.add(map);
                } else {
                    TLog.log(TAG, i + " is null position");
                }
            }
            // The name and date are checked only after every row has passed. Only the date text is
            // checked, not timestamp itself.
            if (examName.getText().toString().trim().equals("") || examTime.getText().toString().trim().equals("")) {
                AppContext.showToast("考试名称或考试时间不能为空");
                return;
            }
            // Example output for two rows: [{"id":3,"score":"90"},{"id":5,"score":"78"}], with
            // each id a number and each score the trimmed text from the field.
            JSONArray course = new JSONArray();
            TLog.log(TAG, "details size is " + details.size());
            for (int i = 0; i < details.size(); i++) {
                try {
                    JSONObject child = new JSONObject();
                    child.put("id", details.get(i).get("id"));
                    child.put("score", details.get(i).get("score"));
                    course.put(child);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            TLog.log(TAG, "Is  diy json " + course.toString());

            // exam name and its id
            String uid = AppContext.get("uid", "");
            int exam_time = timestamp;
            String exam_name = examName.getText().toString().trim();
            // Mode 102 saves over the loaded target, 103 and 101 go to updateOrCreateExam, and 104
            // creates a target with the mIsDefault flag chosen in the menu.
            if (type == 102) {
                updateTarget(uid, targetID, exam_name, timestamp, course.toString());
            } else if (type == 103) {
                // For a new exam examID is still 0. Offline, createLocalExamDatas then generates
                // an id; online, the server receives 0.
                int exam_id = examID;
                updateOrCreateExam(uid, exam_id, exam_name, exam_time, course.toString());
            } else if (type == 101) {
                if (examID != 0) {
                    int exam_id = examID;
                    updateOrCreateExam(uid, exam_id, exam_name, exam_time, course.toString());
                }
            } else if (type == 104) {
                String target_name = examName.getText().toString().trim();
                String target_list = course.toString();
                createTarget(uid, target_name, exam_time, target_list, mIsDefault);
            }
        }
    }


    /**
     * 截屏并分享
     **/
    public void screenshot(View v) {
        // Captures the whole window, pastes the bottom image across its lower edge, writes a PNG
        // named after the current second under /sdcard/gkztc and opens the share panel for that
        // file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String fileName = sdf.format(new Date()) + ".png";
        String path = "/sdcard/gkztc/" + fileName;
        View view = v.getRootView();
        // Turns on the root view's drawing cache so getDrawingCache can return a bitmap of what is
        // on screen.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            System.out.println("bitmap got !");
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.screenshot_bottom);//获得底部图片
            // Draws into a new ARGB_8888 bitmap of the same size, so the bottom image can be drawn
            // over it.
            Bitmap newBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBmp);
            canvas.drawBitmap(bitmap, 0, 0, null);
            TLog.log(TAG, bitmap.getHeight() + " bitmap height ");
            // The bottom image is scaled to the screenshot's width. For example, with a 1080x1920
            // capture and a 540x100 image, scale is 0.5, height is 200 and top is 1720, so the
            // image fills the rectangle from (0,1720) to (1080,1920).
            float scale = (float) bmp.getWidth() / (float) bitmap.getWidth();// 计算缩放比例
            float height = (float) bmp.getHeight() / scale;
            float top = bitmap.getHeight() - height;
            TLog.log(TAG, "top is " + top);
            TLog.log(TAG, "height is " + height);
            TLog.log(TAG, "newBitmap heihgt is " + newBmp.getHeight());
            Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            RectF after = new RectF(0, top, bitmap.getWidth(), top + height);
            canvas.drawBitmap(bmp, rect, after, null);
            try {
                // /sdcard/gkztc is created when missing. A failed write is caught, reported, and
                // nothing is shared.
                new File(path).getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(path);
                newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("file" + path + "output done.");
                out.flush();
                out.close();
                // Sharing starts only after the stream is closed, so the file at the path passed
                // to share is complete.
                share(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("分享失败");
            }
        } else {
            System.out.println("bitmapis NULL!");
        }
    }

    /**
     * 分享
     */
    public void share(String pic_name) {
        // Sets up the share SDK, fills one share panel with a title, text plus link, and the saved
        // image, and changes the contents for the QQ and QZone platforms before they are sent.
        ShareSDK.initSDK(this);
        final String share_url = getResources().getString(R.string.share_title_url);
        OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getResources().getString(R.string.share_title));
        // text是分享文本，所有平台都需要这个字段
        oks.setText(getResources().getString(R.string.in_share_my_goal) + share_url);
        // imagePath是图片的本地路径

        oks.setImagePath("/sdcard/gkztc/" + pic_name);// 确保SDcard下面存在此张图片
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For QQ the title and text are cleared, so only the image is shared.
                if (QQ.NAME.equals(platform.getName())) {
                    paramsToShare.setText("");
                    paramsToShare.setTitle("");
                } else if (QZone.NAME.equals(platform.getName())) {
                    // For QZone the share link is added as the title URL and the site URL,
                    // together with a site name.
                    paramsToShare.setTitleUrl(share_url);
                    paramsToShare.setSite(AlterActivity.this.getString(R.string.car));
                    paramsToShare.setSiteUrl(share_url);
                }

            }
        });
        // 启动分享GUI
        oks.show(this);

        // stopSDK runs straight after show returns, while the panel may still be open.
        ShareSDK.stopSDK(this);
    }


    @Override
    @OnClick({R.id.back, R.id.right_text, R.id.add, R.id.time})
    public void onClick(View view) {
        // Handles the add button and the date field through the view binder, and back and the menu
        // text through the listeners from initView.
        switch (view.getId()) {
            case R.id.add:
                TLog.log(TAG, "add item view");
                View itemView = createItemView();
                // The new row has no subject and no score yet, so the total does not change until
                // something is typed.
                contentLay.addView(itemView);
                break;
            case R.id.back:
                // Canceled tells the caller that nothing was saved.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.right_text:
                // Target modes open the target menu and exam modes open the exam menu. Any other
                // type value opens nothing.
                if (type == 104 || type == 102) {
                    showTargetMenuDialog();
                } else if (type == 103 || type == 101) {
                    showExamMenuDialog();
                }
                TDevice.hideSoftKeyboard(view);
                break;
            case R.id.time:
                TLog.log(TAG, "click time ");
                datePickerDialog(view.getContext());

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Recomputes the total from scratch over the rows in contentLay, not over the views map,
        // so rows removed from the layout no longer count.
        TLog.log(TAG, "content layout child count = " + contentLay.getChildCount());
        TLog.log(TAG, "views child count = " + views.size());
        int totalScore = 0;
        for (int i = 0; i < contentLay.getChildCount(); i++) {
            View view = contentLay.getChildAt(i);
            EditText score = (EditText) view.findViewById(R.id.score);
            // Empty or blank score fields count as 0. parseInt needs whole-number text, so a value
            // such as "85.5" throws NumberFormatException here.
            if (score.getText().length() > 0 && !score.getText().toString().trim().equals("")) {
                totalScore += Integer.parseInt(score.getText().toString().trim());
            }
        }
        total.setText(String.valueOf(totalScore));
    }

    /**
     * 本地保存数据
     */
    public void createLocalTargetDatas(String targetName, int examtime, String course, int isDefault, String target_id) {
        // Builds a TargetBean and its score list from the course JSON and saves it locally with
        // sync set to 1. The GradesInfo and every TargetInfo share the same targetId.
        String targetId = target_id;
        TargetBean targetBean = new TargetBean();
        targetBean.setIsdefault(isDefault);
        targetBean.setName(targetName);
        targetBean.setExamtime(String.valueOf(examtime));
        targetBean.setId(targetId);
        targetBean.setSync(1);

        GradesInfo gradesInfo = new GradesInfo();
        gradesInfo.setId(targetId);

        List<TargetInfo> infoList = new ArrayList<>();
        try {
            // A JSON error stops the loop early. The rows read before it are kept, and the bean is
            // still saved.
            JSONArray array = new JSONArray(course);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                String course_id = object.getString("id");
                String score = object.getString("score");
                String course_name = UIHelper.getCourseName(course_id);
                TargetInfo targetInfo = new TargetInfo();
                targetInfo.setScore(score);
                targetInfo.setCourse_name(course_name);
                targetInfo.setCourse_id(course_id);
                // targetId must be numeric text, because it is parsed into the integer link
                // fields.
                targetInfo.setTargetmodel_id(Integer.parseInt(targetId));
                targetInfo.setTarget_id(Integer.parseInt(targetId));
                infoList.add(targetInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gradesInfo.setList(infoList);
        targetBean.setGrades(gradesInfo);
        targetBean.save();
    }

    public void createLocalExamDatas(int exam_id, String examName, int exam_time, String courses) {
        String randomId = null;
        // A positive id means an existing exam, so the id is kept and the bean is marked with
        // isupdate 1. Otherwise a new id is drawn and the bean is marked with sync 1.
        if (exam_id > 0) {
            randomId = String.valueOf(exam_id);
            TLog.log(TAG, "update");
        } else {
            randomId = ScoreBean.getRandomID();
            TLog.log(TAG, "create");
        }
        // The exam is saved wrapped in a ScoreBean with one subject entry per course and a list
        // holding this single exam.
        ScoreBean mScoreBean = new ScoreBean();
        List<SubjectInfo> subjectInfos = new ArrayList<>();
        List<ExamBean> examBeans = new ArrayList<>();
        List<ExamInfo> examInfos = new ArrayList<>();
        ExamBean examBean = new ExamBean();
        examBean.setName(examName);
        examBean.setExamtime(String.valueOf(exam_time));
        examBean.setId(randomId);
        if (exam_id > 0) {
            examBean.setIsupdate(1);
            TLog.log(TAG, "update");
        } else {
            examBean.setSync(1);
            TLog.log(TAG, "create");
        }
        try {
            JSONArray array = new JSONArray(courses);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                String course_id = object.getString("id");
                String score = object.getString("score");
                String course_name = UIHelper.getCourseName(course_id);
                SubjectInfo subjectInfo = new SubjectInfo();
                subjectInfo.setId(course_id);
                subjectInfo.setName(course_name);
                subjectInfos.add(subjectInfo);
                ExamInfo examInfo = new ExamInfo();
                examInfo.setCourse_id(course_id);
                examInfo.setCourse_name(course_name);
                examInfo.setScore(score);
                // Each grade is linked to the exam by the numeric form of randomId. Its total is
                // set to "0".
                examInfo.setExammodel_id(Integer.parseInt(randomId));
                examInfo.setTotal("0");
                examInfos.add(examInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        examBean.setGrades(examInfos);
        examBeans.add(examBean);
        mScoreBean.setSubject(subjectInfos);
        mScoreBean.setExam(examBeans);
        mScoreBean.save();
    }

    /**
     * 删除 target
     */
    public void deleteTarget(String uid, final int target_id) {
        // Offline or logged out, the target is deleted only from the local store and the screen
        // closes at once. Both offline branches show the same message, and a logged-out user with
        // a network sees the sync message instead.
        if (TDevice.getNetworkType() == 0 || uid.equals("")) {
            if (TDevice.getNetworkType() == 0 && uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (TDevice.getNetworkType() == 0 && !uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (TDevice.getNetworkType() != 0 && uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            TargetBean.deleteTargetByTargetID(target_id);
            setResult(RESULT_OK);
            finish();
        } else {
            // Online, the local copy is deleted only after the server reports success. On any
            // other outcome the screen stays open and nothing changes.
            GkztcApi.deleteTarget(uid, target_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null && result.isOK()) {
                        AppContext.showToast(getResources().getString(R.string.delete_target_tips));
                        TargetBean.deleteTargetByTargetID(target_id);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 设置target为默认target
     */
    public void setDefaultTarget(String uid, int target_id) {
        // Offline or logged out, marks this target as the only default in the local store. Online,
        // only the server is told, and the screen closes on success.
        if (TDevice.getNetworkType() == 0 || uid.equals("")) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            // The target must exist locally, because the bean returned here is changed without a
            // null check.
            TargetBean targetBean = TargetBean.findDatasByTargetID(String.valueOf(target_id));
            targetBean.setSync(1);
            targetBean.setIsdefault(1);
            List<TargetBean> targetBeans = TargetBean.loadTotalDatas();
            // Every stored target is cleared first, and the chosen bean is saved last, so its
            // isdefault of 1 is the value that remains even if the loop also saved that same row
            // with 0.
            for (int i = 0; i < targetBeans.size(); i++) {
                targetBeans.get(i).setIsdefault(0);
                targetBeans.get(i).save();
            }
            targetBean.save();
            // The chosen target's name is kept under "idea_target" for use outside this screen.
            AppContext.set("idea_target", targetBean.getName());
            setResult(RESULT_OK);
            finish();
        } else {
            GkztcApi.setDefaultTarget(uid, target_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<TargetBean> result = JsonUtils.toBean(t, new TypeReference<ResultModel<TargetBean>>() {
                    });
                    if (result != null && result.isOK()) {
                        TLog.log(TAG, "code is" + result.getCode());
                        TLog.log(TAG, "msg is " + result.getMsg());
                        TLog.log(TAG, "data is" + result.getData().toString());
                        AppContext.showToast(getResources().getString(R.string.set_default_target_tips));
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }

    }

    /**
     * 创建target
     */
    public void createTarget(String uid, String targetName, int examtime, String course, int isDefault) {
        // Offline or logged out, the target is saved locally under a new random id. Online, the
        // server gets it, and nothing is stored locally here.
        if (uid.equals("") || TDevice.getNetworkType() == 0) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            String targetId = TargetBean.getRandomTargetID();
            createLocalTargetDatas(targetName, examtime, course, isDefault, targetId);
            setResult(RESULT_OK);
            finish();
        } else {
            GkztcApi.createTarget(uid, targetName, examtime, course, isDefault, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null && result.isOK()) {
                        TLog.log(TAG, "create target code " + result.getCode());
                        TLog.log(TAG, "create target msg " + result.getMsg());
                        TLog.log(TAG, "create target data " + result.getData().toString());
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }

    }

    /**
     * 保存编辑的target
     */
    public void updateTarget(String uid, final int target_id, String targetname, int examtime, String course) {
        // Offline or logged out, the old target and its score rows are deleted and the edited data
        // is saved as a new local target. Online, the server is updated and then
        // TargetBean.updateTargetByTargetID runs on success.
        if (TDevice.getNetworkType() == 0 || uid.equals("")) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            TargetBean targetBean = TargetBean.findDatasByTargetID(String.valueOf(target_id));
            if (targetBean != null) {
                // 删除该目标的所有科目成绩
                AppContext.getDb().deleteByWhere(TargetInfo.class, "targetmodel_id = " + targetBean.getId());
                AppContext.getDb().delete(targetBean);
            }
            // The edited target is stored under a fresh id from getRandomTargetID, not targetID,
            // and always with isDefault 0.
            String targetId = TargetBean.getRandomTargetID();
            createLocalTargetDatas(targetname, examtime, course, 0, targetId);
            setResult(RESULT_OK);
            finish();
        } else {
            GkztcApi.updateTarget(uid, target_id, targetname, examtime, course, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null && result.isOK()) {
                        TLog.log(TAG, "update target code " + result.getCode());
                        TLog.log(TAG, "update target msg " + result.getMsg());
                        TLog.log(TAG, "update target data " + result.getData().toString());
                        TargetBean.updateTargetByTargetID(target_id);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 查看目标详情
     */
    public void requestTargetDatas(String uid, int target_id, int isdefault) {
        // Fills the form for mode 102. Offline or logged out it reads the local copy; online it
        // fetches the target, saves it locally and then builds the rows.
        if (TDevice.getNetworkType() == 0 || uid.equals("")) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            // If no local target matches, mTargetBean is null and editTarget only logs, leaving
            // the form empty.
            mTargetBean = TargetBean.findDatasByTargetID(String.valueOf(target_id));
            editTarget();
        } else {
            GkztcApi.targetView(uid, target_id, isdefault, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<TargetBean> result = JsonUtils.toBean(t, new TypeReference<ResultModel<TargetBean>>() {
                    });
                    if (result != null && result.isOK()) {
                        mTargetBean = result.getData();
                        // The fetched target is saved before the rows are built, so it is stored
                        // locally as well as shown.
                        mTargetBean.save();
                        editTarget();
                    }
                }
            });
        }
    }


    /**
     * 删除 exam
     */
    public void deleteExam(String uid, final int exam_id) {
        // Like deleteTarget: offline or logged out it deletes only locally and closes. Online, the
        // local delete waits for the server to report success.
        if (TDevice.getNetworkType() == 0 || uid.equals("")) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            ExamBean.delete(exam_id);
            setResult(RESULT_OK);
            finish();
        } else {
            GkztcApi.deleteExam(uid, exam_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null && result.isOK()) {
                        AppContext.showToast(getResources().getString(R.string.delete_exam_tips));
                        ExamBean.delete(exam_id);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }

    }

    /**
     * 添加exam
     * 编辑exam
     */
    public void updateOrCreateExam(String uid, int examID, String examName, int exam_time, String courses) {
        // Saves the form as an exam. An examID of 0 asks for a new exam and a positive one updates
        // that exam. Offline or logged out, the data goes to createLocalExamDatas.
        if (uid.equals("") || TDevice.getNetworkType() == 0) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            TLog.log(TAG, "have exam id is" + examID);
            createLocalExamDatas(examID, examName, exam_time, courses);
            setResult(RESULT_OK);
            finish();
        } else {
            // Online, nothing is written locally, and the screen closes only after a successful
            // result.
            GkztcApi.updateOrCreateExam(uid, examID, examName, exam_time, courses, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null && result.isOK()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed request just falls through to the base handler, so the screen stays
                    // open with the data still entered.
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }


    /**
     * dialog
     */
    public void deleteItemDialog(Context mContext, final View view) {
        // Asks before removing a row. On confirm it takes the row's score off the shown total,
        // removes the row from the layout and drops its key from views, so submitDatas skips it.
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setMessage("是否删除该项?");
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TLog.log(TAG, view.getTag(R.id.position) + "in the long click paddingleft");
                // Example: a total of 180 and a row scoring 90 leaves 90. Removing a view does not
                // fire the text watcher, so the subtraction is done here.
                int totalScore = Integer.parseInt(total.getText().toString());
                EditText score = (EditText) view.findViewById(R.id.score);
                if (score.getText().length() > 0 && !score.getText().toString().trim().equals("")) {
                    totalScore -= Integer.parseInt(score.getText().toString());
                }
                total.setText(String.valueOf(totalScore));
                contentLay.removeView(view);
                // The position tag is the Integer key under which createItemView stored the row,
                // so this removes exactly that entry.
                views.remove(view.getTag(R.id.position));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * alert
     */
    public void datePickerDialog(Context mContext) {
        // Shows a date picker in a dialog. On confirm it writes the date as year-month-day text
        // into examTime and sets timestamp to local midnight of that day, in seconds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_picker, null);
        final DatePicker mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(view);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TLog.log(TAG, "year is" + mDatePicker.getYear());
                TLog.log(TAG, "Month is " + mDatePicker.getMonth());
                TLog.log(TAG, "Day is " + mDatePicker.getDayOfMonth());
                int year = mDatePicker.getYear();
                // DatePicker months start at 0, so 1 is added for display and taken off again
                // before building the calendar below.
                int month = mDatePicker.getMonth() + 1;
                int day = mDatePicker.getDayOfMonth();
                String date = year + "-" + month + "-" + day;
                examTime.setText(date);
                // The tag is set before timestamp is recomputed, so it keeps the timestamp from
                // before this pick.
                examTime.setTag(R.id.timestamp, timestamp);
                // GregorianCalendar uses the default time zone, and dividing the milliseconds by
                // 1000 gives whole seconds that fit the int field.
                timestamp = (int) (new java.util.GregorianCalendar(year, month - 1, day).getTimeInMillis() / 1000);
                TLog.log(TAG, timestamp + "");
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    public void showTargetMenuDialog() {
        // Menu for target modes 102 and 104. Set-default acts at once for an existing target but
        // only records a flag for a new one, save runs submitDatas, delete removes a stored target
        // or just closes, and share takes a screenshot.
        final AltTargetMenuDialog dialog = new AltTargetMenuDialog(this);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setOnMenuClickListener(new AltTargetMenuDialog.OnMenuClickListener() {
            @Override
            public void onClick(TextView menuItem) {
                String uid = AppContext.get("uid", "");
                switch (menuItem.getId()) {
                    case R.id.set_default:
                        if (type == 102) {
                            setDefaultTarget(uid, targetID);
                        } else {
                            mIsDefault = 1;
                            TLog.log(TAG, "Create Target");
                        }
                        dialog.dismiss();
                        break;
                    case R.id.save:
                        // Saving needs at least one row in the layout; submitDatas then checks
                        // each row in turn.
                        if (contentLay.getChildCount() <= 0) {
                            AppContext.showToast("请先添加目标");
                        } else {
                            submitDatas(views);
                            TLog.log(TAG, "Click");
                        }
                        dialog.dismiss();
                        break;
                    case R.id.delete:
                        // A new target cannot be deleted or shared while logged out; in that case
                        // the menu stays open.
                        if (type == 104 && uid.equals("")) {
                            AppContext.showToast(getResources().getString(R.string.doing_sth_after_login));
                        } else {
                            if (type == 102) {
                                deleteTarget(uid, targetID);
                            } else {
                                // For a new target nothing is stored yet, so closing the screen
                                // drops what was entered.
                                finish();
                            }
                            dialog.dismiss();
                        }
                        break;
                    case R.id.share:
                        if (type == 104 && uid.equals("")) {
                            AppContext.showToast(getResources().getString(R.string.doing_sth_after_login));
                        } else {
                            dialog.dismiss();
                            // The menu is dismissed before the capture, so the screenshot shows
                            // the form rather than the menu.
                            screenshot(getWindow().getDecorView());
                        }
                        break;
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }


    public void showExamMenuDialog() {
        // Menu for exam modes 101 and 103. The set-default item opens the radar screen for examID,
        // save runs submitDatas, delete removes only an existing exam, and share takes a
        // screenshot.
        final AltGradeMenuDialog dialog = new AltGradeMenuDialog(this);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setOnMenuClickListener(new AltGradeMenuDialog.OnMenuClickListener() {
            @Override
            public void onClick(TextView menuItem) {
                String uid = AppContext.get("uid", "");
                switch (menuItem.getId()) {
                    case R.id.set_default:

                        //跳转到radar图Activity
                        if (type == 103 && uid.equals("")) {
                            AppContext.showToast(getResources().getString(R.string.doing_sth_after_login));
                        } else {
                            dialog.dismiss();
                            Bundle bundle = new Bundle();
                            // For a new exam examID is still 0 when it is handed to the radar
                            // screen.
                            bundle.putInt("exam_id", examID);
                            RadarActivity.passToRadar(AlterActivity.this, bundle);
                        }
                        break;
                    case R.id.save:
                        dialog.dismiss();
                        if (contentLay.getChildCount() <= 0) {
                            AppContext.showToast("请先添加目标");
                        } else {
                            submitDatas(views);
                            TLog.log(TAG, "Click");
                        }
                        break;
                    case R.id.delete:
                        if (type == 103 && uid.equals("")) {
                            AppContext.showToast(getResources().getString(R.string.doing_sth_after_login));
                        } else {
                            dialog.dismiss();
                            // Only a stored exam, mode 101, is deleted. A logged-in user in mode
                            // 103 just sees the menu close.
                            if (type == 101) {
                                deleteExam(uid, examID);
                            }
                        }
                        break;
                    case R.id.share:
                        if (type == 103 && uid.equals("")) {
                            AppContext.showToast(getResources().getString(R.string.doing_sth_after_login));
                        } else {
                            dialog.dismiss();
                            screenshot(getWindow().getDecorView());
                        }
                        break;
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    public static void passToAlter(Context mContext, Bundle bundle) {
        // The bundle must hold "type", plus "exam_id" or "target_id" for modes 101 and 102,
        // because initDatas reads those keys.
        Intent mIntent = new Intent(mContext, AlterActivity.class);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * Receives the course picked in PickPop and writes it into the row recorded in selectedIndex.
     * It is created while the activity is constructed, and onDestroy clears its queue.
     */
    private class UIHandler extends Handler {
        public WeakReference<AlterActivity> mAlterTargetActivityWeakReference;

        public UIHandler(AlterActivity mActivity) {
            mAlterTargetActivityWeakReference = new WeakReference<AlterActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_TO_PICK_POPWINDOW:
                    TLog.log(TAG, "selected_id = " + msg.obj.toString());
                    // obj must be an Integer; the cast unboxes it, and a different type would
                    // throw here.
                    int selected_id = (int) msg.obj;
                    View view = views.get(selectedIndex);
                    TLog.log(TAG, "selectedCount is " + selectedIndex);
                    // views.get returns null if that row was deleted while the picker was open.
                    setSubjectText(views.get(selectedIndex), selected_id);
                    break;
            }
        }

    }
}
