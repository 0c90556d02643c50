/*
 * Draws a filled pie wedge whose sweep shows a measured duration as a fraction of an expected
 * time, clamped to a full circle. The paint and the square bounds are built in onMeasure, so
 * onDraw relies on a measure pass having run first. setTime and setDuration each recompute the
 * sweep and invalidate. Callers set the time before the duration, so the clamp in setDuration
 * compares against the new expected time.
 */
package seldevex.aiya.com.raltatra.view.recordListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.UIUtil;

public class DurationView extends View {
    private final String COLOR = "#9eeef5";
    private Paint mPaint;
    private RectF mRec;

    /**
     * Start at 60000 of 180000, which countProgress turns into a 120° wedge until callers supply
     * real values.
     */
    private long mDuration = 60 * 1000;
    private long mTime = 60 * 1000 * 3;
    private float mProgress = 0;

    public DurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countProgress();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = new UIUtil().measure(widthMeasureSpec, true, this);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor(COLOR));
        // The rect is a square with sides of the measured width, so the wedge stays circular
        // whatever the height.
        mRec = new RectF(0, 0, size, size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start angle of -180 puts the wedge's edge at the left of the circle, and it sweeps
        // clockwise by mProgress degrees. Passing true for useCenter joins the arc to the centre,
        // so the shape is a filled wedge rather than a thin arc.
        canvas.drawArc(mRec, -180, mProgress, true, mPaint);
        L.i(this,"onDraw ---------------------------- " + mProgress);
    }

    public void setDuration(long duration) {
        // A duration longer than the expected time is capped so the wedge never passes 360°.
        if (duration > mTime)
            mDuration = mTime;
        else
            mDuration = duration;
        countProgress();
    }

    public void setTime(long time) {
        // If the view is currently full because duration equals time, both move to the new time so
        // it stays full. Otherwise only the time changes, and the existing duration is kept.
        if (mDuration == mTime) {
            mDuration = time;
            mTime = time;
        } else
            mTime = time;
        countProgress();
    }

    private void countProgress() {
        // For example, time 120 and duration 90 give 0.75 × 360 = 270°.
        mProgress = ((float) mDuration / (float) mTime) * 360;
        invalidate();
    }
}
