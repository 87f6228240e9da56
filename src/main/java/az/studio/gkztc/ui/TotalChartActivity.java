/*
 * Shows the scores of each subject that has any, one line chart per subject across exams, and lets
 * the user share a screenshot of them with a banner added. initData loads the score bean, falling
 * back to a default model when it has no subjects or no exams. handleChartDatas regroups the
 * grades per subject, and initItemView inflates one card per subject and fills its LineChart
 * through initChart. The header's share text leads to screenshot, which composes and saves a PNG
 * and then passes its file name to share. The picture folder path is written in both screenshot
 * and share, so the two must stay in step.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.ExamInfo;
import az.studio.gkztc.bean.ScoreBean;
import az.studio.gkztc.bean.SubjectInfo;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TotalChartActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;

    @Bind(R.id.right_text)
    TextView share;

    @Bind(R.id.content)
    LinearLayout content;

    /**
     * Set in initData and read by handleChartDatas, which returns null only while this is still
     * null.
     */
    private ScoreBean mScoreBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total_chart;
    }

    @Override
    public void initView() {
        title.setText(getText(R.string.grade_chart));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // Clearing the compound drawables leaves the right header slot as plain share text; its
        // clicks, like the back button's, are handled in onClick.
        share.setCompoundDrawables(null, null, null, null);
        share.setText(getText(R.string.share));
        share.setOnClickListener(this);
        share.setVisibility(View.VISIBLE);


    }

    @Override
    public void initData() {
        mScoreBean = ScoreBean.loadTotalExam();
        // mScoreBean must not be null here, since size() is called on its lists before any check.
        TLog.log(TAG, mScoreBean.getSubject().size() + "subject size");
        TLog.log(TAG, mScoreBean.getExam().size() + "exam size");
        // If either list is empty, the charts come from the default model rather than leaving the
        // screen blank.
        if (mScoreBean.getSubject().size() <= 0 || mScoreBean.getExam().size() <= 0) {
            mScoreBean = ScoreBean.loadDefaultModel();

        }
        // The map's keys are subject positions 0 to n-1, which initItemView relies on when it
        // looks entries up by index.
        Map<Integer, List<Map<String, Object>>> chartDatas = handleChartDatas();
        TLog.log(TAG, "chartDatas size is " + chartDatas.size());
        initItemView(chartDatas);


    }

    /**
     * 将全部成绩按科目整理成图表数据，没有成绩时返回 null
     */
    public Map<Integer, List<Map<String, Object>>> handleChartDatas() {
        // This stays null only when mScoreBean is null; otherwise one list per subject is stored,
        // even an empty one.
        Map<Integer, List<Map<String, Object>>> chartDatas = null;
        if (mScoreBean != null) {
            chartDatas = new HashMap<>();
            // transFormat runs on the bean before any of its lists are read, so the loops below
            // see its result.
            mScoreBean.transFormat();
            TLog.log(TAG, "mScoreBean exam size is " + mScoreBean.getExam().size());
            TLog.log(TAG, "mScoreBean subject size is " + mScoreBean.getSubject().size());
            // Worked example: subjects Math (id "1") and English (id "2"), and exams Mid with
            // grade 1:90 and Final with grades 1:95 and 2:80, give {0: [Mid 90, Final 95], 1:
            // [Final 80]}; entries follow exam order.
            for (int i = 0; i < mScoreBean.getSubject().size(); i++) {
                String course_id = mScoreBean.getSubject().get(i).getId(); // 每一个科目
                List<Map<String, Object>> mList = new ArrayList<>();  //每一次考试信息
                for (int n = 0; n < mScoreBean.getExam().size(); n++) {  // 一共有n的考试信息
                    // course_id must be non-null because equals is called on it; an exam without
                    // this subject adds nothing to the subject's list.
                    for (int m = 0; m < mScoreBean.getExam().get(n).getGrades().size(); m++) {  // 遍历这次考试中的各科成绩
                        if (mScoreBean.getExam().get(n).getGrades().get(m).getCourse_id()
                                .equals(course_id)) {  // 记下该科目在这次考试中的信息
                            Map<String, Object> itemMap = new HashMap<>();
                            itemMap.put("score", mScoreBean.getExam().get(n).getGrades().get(m).getScore());
                            itemMap.put("exam_name", mScoreBean.getExam()
                                    .get(n).getName());
                            itemMap.put("subject_name", mScoreBean.getExam()
                                    .get(n).getGrades().get(m).getCourse_name());
                            mList.add(itemMap);
                            // This keeps at most one entry per exam per subject: if an exam lists
                            // the same course twice, only its first grade counts.
                            break;   // 找到该科目在这场考试的成绩了就跳出循环

                        }
                    }

                }
                chartDatas.put(i, mList);    // 这个就是每一个科目的成绩汇总

            }

        }

        if (chartDatas == null) {
            return null;
        }

        return chartDatas;
    }

    /**
     * 按照处理好的数据画处表格
     */
    public void initItemView(Map<Integer, List<Map<String, Object>>> chartDatas) {
        if (chartDatas != null) {
            TLog.log(TAG, "chartDatas size is " + chartDatas.size());
            // get(i) finds every list because handleChartDatas uses exactly the keys 0 to size-1.
            for (int i = 0; i < chartDatas.size(); i++) {
                List<Map<String, Object>> mapList = chartDatas.get(i);
                TLog.log(TAG, "mapList size is " + mapList.size());
                // A subject with no grade in any exam gets no card.
                if (mapList.isEmpty()) {
                    continue;
                }
                // Each card is inflated with no parent and then appended to content, so cards
                // stack in subject order.
                View view = LayoutInflater.from(this).inflate(R.layout.item_for_chart, null);
                TextView subject = (TextView) view.findViewById(R.id.subject);
                LineChart chart = (LineChart) view.findViewById(R.id.chart);
                // The label takes the subject name from the first entry, since all entries in the
                // list share one course_id.
                subject.setText((String) mapList.get(0).get("subject_name"));
                initChart(mapList, chart);
                content.addView(view);
            }
        }
    }

    /**
     * 初始化单个图表
     */
    public void initChart(List<Map<String, Object>> chartDatas, LineChart chart) {
        if (chartDatas != null) {
            List<String> xVal = new ArrayList<>();
            List<Entry> yVal = new ArrayList<>();
            for (int i = 0; i < chartDatas.size(); i++) {
                xVal.add((String) chartDatas.get(i).get("exam_name"));
                // Scores are parsed as floats, so "89.5" works, but a null or non-numeric score
                // throws here.
                float y = Float.parseFloat((String) chartDatas.get(i).get("score"));
                // A BarEntry is an Entry, so it fits the line data set; x is the exam's position,
                // which matches the label at the same index in xVal.
                yVal.add(new BarEntry(y, i));
                TLog.log(TAG, chartDatas.get(i).get("exam_name") + "exam name");
                TLog.log(TAG, chartDatas.get(i).get("score") + "score");

            }

            LineDataSet lineDataSet = new LineDataSet(yVal, "");
            LineData lineData = new LineData(xVal, lineDataSet);
            lineData.setHighlightEnabled(true);

            lineData.setValueTextColor(getResources().getColor(R.color.app_color));
            lineData.setDrawValues(true);
            lineDataSet.setColor(getResources().getColor(R.color.app_color));
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawValues(true);

            lineDataSet.setValueTextSize(13f);
            lineDataSet.setValueTextColor(getResources().getColor(R.color.app_color));
            chart.setData(lineData);
            chart.setBorderColor(getResources().getColor(R.color.app_color));
            chart.setDragEnabled(true);
            chart.setDescription("");
            chart.setTouchEnabled(true);

            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setScaleXEnabled(false);


            chart.setVisibility(View.VISIBLE);

            // At most five exams show at once; with drag on and X scaling off, the others are
            // reached by scrolling sideways.
            chart.setVisibleXRangeMaximum(5);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.getXAxis().setTextColor(getResources().getColor(R.color.black));
            // Only the left Y axis is drawn.
            chart.getAxisRight().setEnabled(false);
            // Both animations last 3000 ms; the second one eases the Y axis linearly.
            chart.animateXY(3000, 3000);
            chart.animateY(3000, Easing.EasingOption.Linear);


        }
    }

    /***
     * 截图功能，底部拼接图片后保存并分享
     */
    public void screenshot(View v)   //截图函数
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String fileName = sdf.format(new Date()) + ".png";
        // A 14-digit timestamp name, unique per second. The gkztc folder is created when missing.
        String path = "/sdcard/gkztc/" + fileName;


        // The clicked button's root view is the whole window, so the capture covers every card on
        // screen, not just the button.
        View view = v.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            System.out.println("bitmap got !");
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.screenshot_bottom);
            // The banner is painted onto this same-sized copy, leaving the view's own cache bitmap
            // as it is.
            Bitmap newBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBmp);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            TLog.log(TAG, bitmap.getHeight() + " bitmap height ");
            // The banner is scaled to the capture's width with its aspect ratio kept: a 720x200
            // banner on a 1080x1920 capture gives scale 0.667, height 300 and top 1620.
            float scale = (float) bmp.getWidth() / (float) bitmap.getWidth();
            float height = bmp.getHeight() / scale;
            float top = (float) bitmap.getHeight() - height;
            TLog.log(TAG, "top is " + top);
            TLog.log(TAG, "height is " + height);
            TLog.log(TAG, "newBitmap heihgt is " + newBmp.getHeight());
            Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            // The banner covers the bottom strip of the capture, from top down to the last row, so
            // the saved image keeps the capture's size.
            RectF after = new RectF(0f, top, bitmap.getWidth(), top + height);
            canvas.drawBitmap(bmp, rect, after, null);
            try {
                new File(path).getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(path);
                // PNG is lossless, so the quality value 100 has no effect.
                newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("file" + path + "output done.");
                out.flush();
                out.close();
                // share runs only after the file is written and closed; any exception before it
                // skips sharing and shows a failure toast.
                share(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("分享失败");
            }
        } else {
            // When the drawing cache yields no bitmap, nothing is saved or shared and the user
            // gets no message.
            System.out.println("bitmapis NULL!");
        }
    }

    /**
     * 分享功能
     */
    public void share(String pic_name) {
        // The SDK is started for this share and stopped again once the share menu has been shown.
        ShareSDK.initSDK(this);
        final String share_url = getResources().getString(R.string.share_title_url);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getResources().getString(R.string.share_title));
        oks.setText(getResources().getString(R.string.in_share_my_goal) + share_url);
        // This must point to the folder screenshot writes to; pic_name is only the file name.
        oks.setImagePath("/sdcard/gkztc/" + pic_name);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // QQ gets an empty text and title, so only the image goes out; QZone gets a title
                // link plus site name and URL; other platforms keep the values set above.
                if (QQ.NAME.equals(platform.getName())) {
                    paramsToShare.setText("");
                    paramsToShare.setTitle("");
                } else if (QZone.NAME.equals(platform.getName())) {
                    paramsToShare.setTitleUrl(share_url); // 标题的超链接
                    paramsToShare.setSite(getString(R.string.car));
                    paramsToShare.setSiteUrl(share_url);
                }
            }
        });

        oks.show(this);
        ShareSDK.stopSDK(this);
    }

    /**
     * Starts this screen from the given Context with no extras, since all data is loaded in
     * initData.
     */
    public static void passToTotalChart(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, TotalChartActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                // The share button's own view is passed on; screenshot uses it only to reach the
                // root view.
                screenshot(v);
                break;
            default:
                break;
        }
    }
}
