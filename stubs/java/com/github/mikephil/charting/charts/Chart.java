// Stands in for MPAndroidChart's Chart: a view that keeps its data and description and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<D extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected D data;
    private String description;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data or no x labels this stub draws nothing, while MPAndroidChart draws its
        // no-data text in the middle of the view.
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        drawChart(canvas);
        if (description != null && !description.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(10));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
        }
    }

    protected abstract void drawChart(Canvas canvas);

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        if (set.isDrawValuesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(format(value), x, y, paint);
        }
    }

    protected static String format(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }
}
