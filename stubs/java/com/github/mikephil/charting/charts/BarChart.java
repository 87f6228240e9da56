// Stands in for MPAndroidChart's BarChart: one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSets(Canvas canvas) {
        float half = slot * 0.35f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float x = xPos(e.getXIndex()), top = yPos(Math.max(e.getVal(), 0)), bottom = yPos(Math.min(e.getVal(), 0));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x - half, top, x + half, bottom, paint);
                drawValue(canvas, set, e.getVal(), x, top - dp(3));
            }
        }
    }
}
