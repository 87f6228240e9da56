/*
 * Shows one locally stored exam as a radar chart of course scores, above a list of score rows that
 * ends with a computed total, and lets the user share a screenshot of the screen. initData reads
 * the exam id from the launching extras, and obtainDataByExamId loads the ExamBean. initRadar then
 * fills the chart and calls createItemView, which adds a header item, and createBlockView fills
 * that item with one row per grade plus a total row. The share button calls screenshot, which
 * saves a PNG with a bottom image drawn over it under /sdcard/gkztc/ and then calls share with
 * that file name. mExamBean, set once per load, feeds the chart, the rows, the title and the share
 * text.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.ExamInfo;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Function : 雷达图
 */
public class RadarActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.radar_chart)
    RadarChart radar;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.right_text)
    TextView right;
    @Bind(R.id.score_detail)
    LinearLayout scoreLayout;

    /**
     * Axis labels and chart values. initRadar fills both with the same filter, so they hold the
     * same number of items.
     */
    private List<String> xVal;
    private List<Entry> entries;

    /**
     * Stays null until obtainDataByExamId finds the exam. share leaves out its text while this is
     * null.
     */
    private ExamBean mExamBean = null;
    private String exam_id = "";
    private String exam_name = "";

    /**
     * Taken from the "exam_id" extra. A launching bundle without that key gives 0.
     */
    private int examId = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_radar;
    }

    @Override
    public void initView() {
        title.setText(getString(R.string.score_of_exam));
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        right.setCompoundDrawables(null, null, null, null);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        right.setText(getString(R.string.share));
        // Stays hidden until initRadar has data, so an exam that is not found leaves the chart
        // invisible.
        radar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        // getExtras() must return a bundle, as passToRadar provides.
        examId = getIntent().getExtras().getInt("exam_id");
        TLog.log(TAG,"examId is " + examId);
        String uid = AppContext.get("uid", "");
        obtainDataByExamId(examId, uid);
    }

    public void initRadar() {
        if (mExamBean != null) {
            xVal = new ArrayList<>();
            entries = new ArrayList<>();
            TLog.log(TAG , mExamBean.getId() + "");
            exam_id = mExamBean.getId();
            exam_name = mExamBean.getName();
            for (int i = 0; i < mExamBean.getGrades().size(); i++) {
                // "99999" marks the stored total row, which the chart leaves out.
                if (!mExamBean.getGrades().get(i).getCourse_id().equals("99999")) {// 当为总分时不显示该值
                    xVal.add(mExamBean.getGrades().get(i).getCourse_name());
                }
            }
            for (int i = 0; i < mExamBean.getGrades().size(); i++) {
                if (!mExamBean.getGrades().get(i).getCourse_id().equals("99999")) {
                    // Each Entry takes the score parsed as a float, which throws on non-numeric
                    // text, and the grade's position in the full grades list as its x index.
                    entries.add(new Entry(Float.parseFloat(mExamBean.getGrades().get(i).getScore()), i));
                }
            }
            // The exam name becomes the data set label.
            RadarDataSet dataSets = new RadarDataSet(entries,mExamBean.getName());
            RadarData data = new RadarData(xVal,dataSets);
            dataSets.setColor(getResources().getColor(R.color.app_color));
            dataSets.setValueTextSize(13.0f);
            dataSets.setValueTextColor(getResources().getColor(R.color.app_color));
            dataSets.setDrawFilled(true);
            radar.setData(data);
            radar.setVisibility(View.VISIBLE);
            radar.setWebLineWidth(0.5f);
            radar.setSkipWebLineCount(0);
            radar.setDrawWeb(true);
            radar.setWebColorInner(getResources().getColor(R.color.text_color_gray));
            radar.setWebLineWidthInner(1f);
            radar.setDescription("");
            title.setText(mExamBean.getName());
            // Also builds the score list and hides the wait dialog.
            createItemView(mExamBean);
        } else {
            TLog.log(TAG , "mExamBean is null");
        }
    }

    // 动态加载成绩布局
    public void createItemView(ExamBean examBean) {
        if (examBean != null) {
            TLog.log(TAG , "target is not null");
            // Clears rows from any earlier call so they are not doubled.
            scoreLayout.removeAllViews();
            // Runs once, so one header item holds every score row.
            for (int i = 0; i < 1; i++) {
                TLog.log(TAG , "target is first for");
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_for_goal_history, null);
                LinearLayout blockContent = (LinearLayout) itemView.findViewById(R.id.block_content);
                TextView subjectName = (TextView) itemView.findViewById(R.id.item_goal_name);
                TextView score = (TextView) itemView.findViewById(R.id.item_time);
                subjectName.setText("科目");
                score.setText("成绩");
                createBlockView(examBean.getGrades(), blockContent);
                scoreLayout.addView(itemView);
                hideWaitDialog();
            }
        } else {
            TLog.log(TAG, "targets is null");
        }
    }

    public void createBlockView(List<ExamInfo> grades, LinearLayout blockContent) {
        // Runs grades.size()+1 times. With three grades, passes 0 to 2 show the stored rows,
        // including any "99999" row, and pass 3 shows the computed total.
        for (int i = 0; i <= grades.size(); i++) {
            TLog.log(TAG , "target is two for");
            View blockView = LayoutInflater.from(this).inflate(R.layout.item_for_goal_block, null);
            TextView blockSubjectName = (TextView) blockView.findViewById(R.id.subject_name);
            TextView blockScoreNum = (TextView) blockView.findViewById(R.id.score_num);
            if (i == grades.size()) {// 前面展示完所有成绩之后，最后一次循环就是展示总分相关信息了
                blockSubjectName.setText("总分");
                BigDecimal totalScore = BigDecimal.ZERO;
                for (int j = 0; j < grades.size(); j++) {
                    // Scores may carry a decimal part. The stored total row ("99999") is skipped.
                    if (!grades.get(j).getCourse_id().equals("99999")) {
                        // new BigDecimal throws on a non-numeric score. For example, "88.5" + "90"
                        // + "76.5" adds up to exactly 255.0, with no float rounding.
                        totalScore = totalScore.add(new BigDecimal(grades.get(j).getScore()));
                    }
                }
                // A zero total, for example when the list is empty, leaves the row's score text as
                // the layout gives it.
                if (totalScore.signum() != 0) {
                    blockScoreNum.setText(totalScore.toPlainString());
                }
            } else {
                blockSubjectName.setText(grades.get(i).getCourse_name());
                blockScoreNum.setText(grades.get(i).getScore());
            }
            blockContent.addView(blockView);
        }
    }

    /**
     * 生成屏幕快照并保存至SD卡中
     */
    public void screenshot(View v) {
        // The name goes down to the second, so two shots in the same second write to the same
        // file.
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String fileName = sdf.format(new Date()) + ".png";
        // share() rebuilds this same directory prefix, so keep both in sync. The directory is
        // created when missing; if the write fails, the catch below reports it and nothing is shared.
        String path = "/sdcard/gkztc/" + fileName;

        // Captures the whole window from the root view, not only the tapped button.
        View view = v.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // When the cache is null, nothing is saved or shared.
        if (bitmap != null) {
            System.out.println("bitmap got !");
        } else {
            System.out.println("bitmapis NULL!");
            return;
        }

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.screenshot_bottom);
        Bitmap newBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        TLog.log(TAG, bitmap.getHeight() + " bitmap height ");

        // The bottom image is scaled to the screen width. For example, a 1080x300 image on a
        // 720x1280 capture gives scale 1.5, height 200 and top 1080, so it fills the strip from
        // 1080 to 1280.
        float scale = (float) bmp.getWidth() / (float) bitmap.getWidth();
        float height = (float) bmp.getHeight() / scale;
        float top = (float) bitmap.getHeight() - height;
        TLog.log(TAG, "top is " + top);
        TLog.log(TAG, "height is " + height);
        TLog.log(TAG, "newBitmap heihgt is " + newBmp.getHeight());
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF after = new RectF(0, top, bitmap.getWidth(), top + height);

        canvas.drawBitmap(bmp, rect, after, null);

        FileOutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            // Android ignores the quality value for lossless PNG.
            newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("file" + path + "output done.");
            out.flush();
            out.close();
            // Runs only after the file is written and closed. Any exception before it skips
            // sharing.
            share(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.showToast("分享失败");
        } finally {
            // Closes the stream when an exception came before the close in the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 分享截图
     * @param pic_name 截图名称(分享成绩雷达图)
     */
    public void share(String pic_name) {
        // 初始化ShareSDK
        ShareSDK.initSDK(this);

        String share_url = getResources().getString(R.string.share_title_url);
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(getResources().getString(R.string.share_title));// 分享标题
        if (mExamBean != null) {
            oks.setText("给你看看我在" + mExamBean.getName() + "的考试成绩");//分享文本
        }
        // Must point at the same directory that screenshot writes to.
        oks.setImagePath("/sdcard/gkztc/" + pic_name);//分享所使用的图片存储路径
        // site仅在QZ分享时使用
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 改写二个分享内容
                if (QQ.NAME.equals(platform.getName())) {
                    // For QQ the title and text are blanked out.
                    paramsToShare.setText("");
                    paramsToShare.setTitle("");
                } else if (QZone.NAME.equals(platform.getName())) {
                    // For QZone the title link and the site link both use share_url.
                    paramsToShare.setTitleUrl(share_url);
                    paramsToShare.setSite(getString(R.string.car));
                    paramsToShare.setSiteUrl(share_url);
                }
            }
        });

        // 启动分享
        oks.show(RadarActivity.this);

        ShareSDK.stopSDK(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ShareSDK when the screen goes away, pairing with initSDK in share.
        ShareSDK.stopSDK(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                // Passes the tapped view; screenshot captures its root view.
                screenshot(view);
                break;
            default:
                break;
        }
    }

    /**
     * 根据考试ID读取本地保存的考试成绩
     */
    public void obtainDataByExamId(int exam_id, String uid) {
        // Reads from local storage. A null result leaves both the chart and the score list empty.
        mExamBean = ExamBean.findExamByExamID(exam_id);
        if (mExamBean != null) {
            initRadar();
        }
    }

    /**
     * The bundle must carry an int "exam_id", which initData reads.
     */
    public static void passToRadar(Context mContext, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, RadarActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
