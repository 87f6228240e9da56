// Stands in for MPAndroidChart's RadarChart: one spoke per x label, each set as a polygon.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.util.List;

public class RadarChart extends Chart<RadarData> {
    private static final int WEB_LEVELS = 5;
    private float webLineWidth = 1.5f, webLineWidthInner = 0.75f;
    private int webColorInner = Color.LTGRAY, skipWebLineCount;
    private boolean drawWeb = true;
    private float cx, cy, step;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setSkipWebLineCount(int count) {
        skipWebLineCount = count;
    }

    public void setDrawWeb(boolean enabled) {
        drawWeb = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        List<String> xVals = data.getXVals();
        int n = xVals.size();
        cx = getWidth() / 2f;
        cy = getHeight() / 2f;
        step = (float) (2 * Math.PI / n);
        float radius = Math.min(cx, cy) - dp(28);
        float max = Math.max(data.getYMax(), 1);
        paint.setStyle(Paint.Style.STROKE);
        if (drawWeb) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(dp(webLineWidth));
            for (int i = 0; i < n; i += skipWebLineCount + 1) {
                canvas.drawLine(cx, cy, x(i, radius), y(i, radius), paint);
            }
            paint.setColor(webColorInner);
            paint.setStrokeWidth(dp(webLineWidthInner));
            // This stub always draws five inner web rings; MPAndroidChart takes the number of
            // rings from the y axis label count.
            for (int level = 1; level <= WEB_LEVELS; level++) {
                Path web = new Path();
                float r = radius * level / WEB_LEVELS;
                for (int i = 0; i <= n; i++) {
                    if (i == 0) {
                        web.moveTo(x(i, r), y(i, r));
                    } else {
                        web.lineTo(x(i, r), y(i, r));
                    }
                }
                canvas.drawPath(web, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(11));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            canvas.drawText(String.valueOf(xVals.get(i)), x(i, radius + dp(14)), y(i, radius + dp(14)) + dp(4), paint);
        }
        for (RadarDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            Path shape = new Path();
            for (int j = 0; j < entries.size(); j++) {
                float r = radius * entries.get(j).getVal() / max;
                if (j == 0) {
                    shape.moveTo(x(j, r), y(j, r));
                } else {
                    shape.lineTo(x(j, r), y(j, r));
                }
            }
            shape.close();
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(80);
                canvas.drawPath(shape, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(set.getColor());
            canvas.drawPath(shape, paint);
            for (int j = 0; j < entries.size(); j++) {
                float r = radius * entries.get(j).getVal() / max;
                drawValue(canvas, set, entries.get(j).getVal(), x(j, r), y(j, r) - dp(4));
            }
        }
    }

    private float x(int spoke, float r) {
        return cx + r * (float) Math.sin(step * spoke);
    }

    private float y(int spoke, float r) {
        return cy - r * (float) Math.cos(step * spoke);
    }
}
