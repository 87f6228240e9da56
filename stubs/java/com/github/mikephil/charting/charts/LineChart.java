// Stands in for MPAndroidChart's LineChart: a polyline through each set's values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSets(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (Entry e : set.getEntries()) {
                if (path.isEmpty()) {
                    path.moveTo(xPos(e.getXIndex()), yPos(e.getVal()));
                } else {
                    path.lineTo(xPos(e.getXIndex()), yPos(e.getVal()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            float radius = dp(set.getCircleSize());
            for (Entry e : set.getEntries()) {
                float x = xPos(e.getXIndex()), y = yPos(e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
                drawValue(canvas, set, e.getVal(), x, y - radius - dp(3));
            }
        }
    }
}
