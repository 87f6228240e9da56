/*
 * Draws a grey ring with a blue arc and centred text. When not spinning, progress is the arc's
 * sweep in degrees from the top; while spinning, it is the moving start angle of a 60-degree arc.
 * Each setter changes a field and then requests a redraw, and spinning keeps itself going by
 * scheduling the next frame from onDraw.
 */
package az.studio.gkztc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：progress 为 0~360 度的弧，中间显示文字；spin() 时弧一直转动。
 * 可在工作线程调用，重绘都经 postInvalidate。
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    /**
     * Volatile because setters may run on worker threads while onDraw reads these fields on the
     * main thread.
     */
    private volatile int progress = 0;
    private volatile boolean spinning = false;
    private volatile String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(12 * density);
        rimPaint.setColor(Color.rgb(0xE5, 0xE6, 0xE7));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(12 * density);
        barPaint.setColor(Color.rgb(0x2E, 0x8B, 0xDB));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = rimPaint.getStrokeWidth();
        // Inset by the full stroke width so the 12dp stroke, which is drawn centred on the oval,
        // stays inside the view.
        circle.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(circle, 0, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(circle, progress - 90, 60, false, barPaint);
            // 6 degrees every 16 ms gives one turn in 60 frames, about once a second; the modulo
            // keeps progress between 0 and 359.
            progress = (progress + 6) % 360;
            postInvalidateDelayed(16);
        } else {
            canvas.drawArc(circle, -90, progress, false, barPaint);
        }
        // ascent is negative, so this baseline puts the middle of the text at the middle of the
        // view.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }

    public void spin() {
        spinning = true;
        postInvalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void stopSpinning() {
        spinning = false;
        // Reset because progress held the spin angle, which would otherwise show as a partial arc.
        progress = 0;
        postInvalidate();
    }

    public void resetCount() {
        progress = 0;
        text = "";
        postInvalidate();
    }

    public void setProgress(int progress) {
        spinning = false;
        this.progress = progress;
        postInvalidate();
    }

    public void decrementProgress() {
        spinning = false;
        progress--;
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }
}
