/*
 * Draws a ring progress bar: a full background ring and a front arc that starts at the top and
 * runs clockwise through progress / max of 360 degrees. Every setter stores its value and calls
 * invalidate, and onDraw works out the ring's bounds from the view size each time.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条: 背景圆环加 progress / max * 360 度的弧
 */
public class CircleSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int progressMax = 100;
    private float progressWidth;
    /**
     * Colours are ARGB ints; these are the defaults until the setters are called.
     */
    private int backgroundColor = 0xfff5f5f5;
    private int frontColor = 0xff31bfed;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Default ring width of 3 dp; the constructor of CircleBar sets 8 afterwards.
        setProgressWidth(3);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
        invalidate();
    }

    /** 宽度单位 dp */
    public void setProgressWidth(int width) {
        // dp are turned into pixels here: at density 2, 3 dp gives 6 px.
        progressWidth = width * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressFrontColor(int color) {
        frontColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits in the shorter side of the content area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The oval is inset by half the stroke because a stroke is centred on its path; for a
        // 200x300 view with no padding and a 6 px stroke, size is 200, left is 3, top is 50 + 3 =
        // 53 and the oval spans 3..197 by 53..247.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + progressWidth / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + progressWidth / 2f;
        oval.set(left, top, left + size - progressWidth, top + size - progressWidth);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(backgroundColor);
        canvas.drawOval(oval, paint);
        // The max check avoids dividing by zero, and with zero progress no arc is drawn.
        if (progressMax > 0 && progress > 0) {
            paint.setColor(frontColor);
            // -90 degrees is the top; progress above max is capped, and 720 of 1440 gives a 180
            // degree half ring.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, progressMax) / progressMax, false, paint);
        }
    }
}
