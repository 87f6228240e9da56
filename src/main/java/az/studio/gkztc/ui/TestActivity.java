/*
 * Draws a bar chart with one bar per saved exam, using that exam's first listed score. initData
 * loads the total exam bean and hands it to initChart. initChart builds one x label and one bar
 * per exam, then sets the chart's data, colours and touch options.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ExamBean;
import az.studio.gkztc.bean.ExamInfo;
import az.studio.gkztc.bean.ScoreBean;

import butterknife.Bind;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    @Bind(R.id.chart)
    BarChart chart;

    /**
     * Both lists are rebuilt on every initChart call; the label at index i in xVal names the bar
     * at x position i in yVal.
     */
    List<String> xVal;
    List<BarEntry> yVal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test2;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        ScoreBean scoreBean = ScoreBean.loadTotalExam();
        initChart(scoreBean);

    }

    public void initChart(ScoreBean scoreBean) {
        xVal = new ArrayList<>();
        yVal = new ArrayList<>();
        // A null bean still produces a chart, just one with no bars.
        if (scoreBean != null) {
            for (int i = 0; i < scoreBean.getExam().size(); i++) {
                xVal.add(scoreBean.getExam().get(i).getName());
                // Each exam must have at least one grade, and its first score must be a
                // whole-number string, or get(0) or parseInt throws; for example "95" gives a bar
                // of height 95 at the exam's position.
                yVal.add(new BarEntry(Integer.parseInt(scoreBean.getExam().get(i).getGrades().get(0).getScore()), i));

            }
        }

        BarDataSet barDataSet = new BarDataSet(yVal, "");

        BarData barData = new BarData(xVal, barDataSet);
        chart.setData(barData);
        chart.setBorderColor(getResources().getColor(R.color.space));
        barData.setHighlightEnabled(true);
        barData.setValueTextColor(getResources().getColor(R.color.app_color));

        barData.setDrawValues(true);

        barDataSet.setHighlightEnabled(true);
        barDataSet.setValueTextSize(12f);
        // The data-level setDrawValues(true) above was applied to each set, so this per-set call
        // wins and values end up not drawn; of the two text sizes, the later 2f is the one kept.
        barDataSet.setDrawValues(false);
        barDataSet.setValueTextSize(2f);
        barData.setValueTextColor(getResources().getColor(R.color.app_color));

        chart.setDragEnabled(true);
        chart.setDescription("");
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleXEnabled(false);


        chart.setVisibility(View.VISIBLE);

        // At most six bars are visible at once; with X scaling off, the rest are reached by
        // dragging sideways.
        chart.setVisibleXRangeMaximum(6);

    }

    @Override
    public void onClick(View v) {

    }
}
