// Stands in for MPAndroidChart's bar/line chart base: axes, one x slot per label; touch, zoom and animation are not simulated.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class BarLineChartBase<D extends ChartData<?>> extends Chart<D> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private int borderColor = Color.GRAY;
    private boolean drawGridBackground = true;
    protected RectF content;
    protected float slot, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        List<String> xVals = data.getXVals();
        float pad = dp(24);
        content = new RectF(pad * 1.5f, pad, getWidth() - pad, getHeight() - pad);
        slot = content.width() / xVals.size();
        // The range always includes zero and is at least one unit tall, so all-zero data gives 0
        // to 1 and yPos never divides by zero; MPAndroidChart picks its own range.
        yMin = Math.min(0, data.getYMin());
        yMax = Math.max(data.getYMax(), yMin + 1);
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setTextSize(dp(10));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Only the top and bottom values are labelled here, unlike MPAndroidChart, which draws
        // several evenly spaced y labels.
        canvas.drawText(format(yMax), content.left - dp(3), content.top + dp(4), paint);
        canvas.drawText(format(yMin), content.left - dp(3), content.bottom, paint);
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom + dp(14) : content.top - dp(6);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(String.valueOf(xVals.get(i)), xPos(i), labelY, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(borderColor);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        drawSets(canvas);
    }

    protected abstract void drawSets(Canvas canvas);

    protected float xPos(int xIndex) {
        return content.left + slot * (xIndex + 0.5f);
    }

    protected float yPos(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }
}
