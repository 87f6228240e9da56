/*
 * Draws a line chart of one course's scores across exams and lets the user share a screenshot of
 * the screen. initView reads the course position "index" from the launch extras. initData then
 * loads the default ScoreBean, builds the title from the course name and calls initLineChart,
 * which turns each exam's grade at that index into a chart point. Tapping the right-hand text
 * captures the root view to a PNG file and passes its name to share, which opens the share dialog.
 */
package az.studio.gkztc.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ScoreBean;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class ScoreLineActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.line)
    LineChart line;
    @Bind(R.id.right_text)
    TextView share;

    private final String TAG = "ScoreLineActivity";
    /**
     * Null until initData loads the default model; initLineChart and share both read it.
     */
    private ScoreBean mScoreBean  = null;
    List<String> xVal;                          //水平X轴
    List<Entry> yVal;                           //竖式Y轴
    /**
     * Position of the course within each exam's grade list and within the subject list.
     */
    private int index;                          //获取传来的index
    private String course_name ="";
    public void initLineChart(){
        TLog.log(TAG, " in line chart");
        if(mScoreBean !=null){
            xVal = new ArrayList<String>();
            yVal = new ArrayList<Entry>();
            // Each exam adds one x label and, if its score at index parses as an int, one point at
            // x = i; for example, exams [A, B] with scores "80" and "x" give labels A and B but
            // only the point (0, 80).
            for (int i = 0; i < mScoreBean.getExam().size(); i++){
                xVal.add(mScoreBean.getExam().get(i).getName());
                try {
                    // A missing grade or non-numeric score is caught here, so that exam keeps its
                    // label but gets no point.
                    yVal.add(new Entry(Integer.parseInt(mScoreBean.getExam().get(i).getGrades().get(index).getScore()),i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TLog.log(TAG, " in line chart2");
        LineDataSet lineDataSet = new LineDataSet(yVal,"");                             //折线图数据集
        LineData lineData = new LineData(xVal,lineDataSet);                             //折线总数据
        line.setData(lineData);                                                         //set data in it
        line.setBorderColor(getResources().getColor(R.color.spacing_color));
        lineData.setHighlightEnabled(true);                                             //is highlight enabled
        lineData.setValueTextColor(getResources().getColor(R.color.app_color));         //set color for display
        lineData.setDrawValues(true);                                                   //draw value number
        lineDataSet.setHighlightEnabled(true);                                          //is highlight the value
        lineDataSet.setCircleSize(5f);                                                  //set circle size
        lineDataSet.setValueTextSize(12);                                               //set value text size
        lineDataSet.setDrawCircleHole(false);                                           //set circle hole(have hole in circle)
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleColor(getResources().getColor(R.color.app_color));         //the point color
        line.setDragEnabled(true);                                                      //is drag enable
        line.setDescription("");                                                        //if show the description
        line.setTouchEnabled(true);
        line.setScrollContainer(true);
        line.setPinchZoom(true);                                                        //pinch zoom
        line.setDoubleTapToZoomEnabled(true);
        line.setScaleXEnabled(true);
        // The chart was hidden in initView and becomes visible only after its data is set.
        line.setVisibility(View.VISIBLE);
        hideWaitDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_chart;
    }

    @Override
    public void initView() {
        share.setVisibility(View.VISIBLE);
        Drawable nav_up=getResources().getDrawable(R.drawable.share_light_height);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        share.setCompoundDrawables(null, null, nav_up, null);
        share.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        line.setVisibility(View.INVISIBLE);
        // initData and initLineChart both use index to choose the course, so it is read from the
        // extras here.
        index = getIntent().getExtras().getInt("index");
        TLog.log(TAG, index + "");
    }

    @Override
    public void initData() {
        String titleString = "成绩趋势图";
        AppContext.get("uid", "");
        // The default model is loaded and the chart drawn only when no model is held yet;
        // otherwise the title stays the base text.
        if(mScoreBean==null) {
            //加载默认数据
            mScoreBean = ScoreBean.loadDefaultModel();
            // The course name comes from the first exam, and only when that exam has a grade at
            // index; otherwise course_name stays empty and the title is the base text.
            if(mScoreBean.getExam().get(0).getGrades().size()>index)
            course_name = mScoreBean.getExam().get(0).getGrades().get(index).getCourse_name();
            titleString = course_name + titleString;
            initLineChart();
        }
        title.setText(titleString);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                screenshot(view);
                break;
        }
    }

    public void screenshot(View anyView){
        // The file is named after the current time to the second, so two shots in the same second
        // share a name and the later one overwrites the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String fileName = sdf.format(new Date()) + ".png";                  //生成图片文件名
        String path = "/sdcard/gkztc/" + fileName;
        View rootView = anyView.getRootView();
        // The capture uses the drawing cache of the window's root view, so the image holds the
        // whole screen, not just the chart.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap bitmap = rootView.getDrawingCache();
        if(bitmap != null){
            System.out.println("bitmap got !");
            //以下为保存代码，保存到sdcard的gkztc目录下
            try {
                // Creates the gkztc folder first if it does not exist.
                new File(path).getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("file" + path + "output done.");
                out.flush();
                out.close();
                // Sharing starts only after the file has been written and closed; any exception on
                // the way shows a toast and skips sharing.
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
     * pic_name must be the file name written by screenshot, because the image path is rebuilt from
     * the same folder.
     */
    public void share(String pic_name){
        String share_url = getResources().getString(R.string.share_title_url);
        // The share SDK is initialised on every call, before the dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle(getResources().getString(R.string.share_title));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(share_url);
        // text是分享文本
        if(mScoreBean.getSubject()!=null)
        oks.setText("这是我最近"+mScoreBean.getSubject().get(index).getName()+"考试的成绩趋势");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/gkztc/"+pic_name);//确保sdcard下面存在此张图片
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.car));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(share_url);
        // 启动分享GUI
        oks.show(this);
    }
}
