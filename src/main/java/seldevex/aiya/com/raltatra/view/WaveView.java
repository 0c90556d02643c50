/*
 * Draws a filled, horizontally scrolling wave band and animates it from a background thread.
 * start() launches a loop that, while isRun is true, posts an empty message to mHandler, adds mDis
 * to the offset mSun and sleeps mFPS milliseconds. The handler invalidates the view, and onDraw
 * builds one period of wave starting at mSun, plus a neighbouring period on the side the wave
 * moves away from, then fills it down to the bottom edge. onMeasure supplies the size, derives
 * amplitude, period and axis from it and starts the loop. stop(), detaching or becoming INVISIBLE
 * clear isRun, so the loop ends after its current sleep.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.raltatra.baselibrary.util.other.UIUtil;

import seldevex.aiya.com.raltatra.R;

public class WaveView extends View implements Runnable {
    private String COLOR = "#48DEED";//默认颜色

    /**
     * Pause between frames in milliseconds, read from waveDelay (default 100) or set through
     * setFPS.
     */
    private int mFPS = 100;//刷新率（ms）

    private int mHeight, mWidth; //控件宽、高（px）

    /**
     * Horizontal offset of the wave's start; the animation thread advances it and onDraw wraps it
     * back to 0.
     */
    private int mSun = 0;

    private Paint mPaint;

    private int mAmplitude;//振幅

    private int mPeriod;//周期

    private int mAxis;//起始偏移量

    /**
     * Signed step in px added to mSun on each frame; its sign picks the direction (see
     * setDirection).
     */
    private int mDis = 4;//前进的距离

    private boolean isRun = false;

    Path mPath;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        String c = ta.getString(R.styleable.WaveView_waveColor);
        mFPS = ta.getInt(R.styleable.WaveView_waveDelay, 100);
        // An absent or empty waveColor keeps the default; any other text must be accepted by
        // Color.parseColor, or the constructor throws.
        if (c != null && !"".equals(c)) {
            COLOR = c;
        }
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor(COLOR));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight= UIUtil.measure(heightMeasureSpec, false,this);
        mWidth = UIUtil.measure(widthMeasureSpec, true,this);
        // onMeasure can run more than once. Each pass resets amplitude and period to the view
        // size, replacing values from setAmplitude and setPeriod. start() launches a thread only
        // when none is running.
        initProperty();
        start();
    }

    /**
     * Example: a 400×100 px view gives amplitude 100, period 400 and axis 50, so the band rests at
     * mid-height and one period spans the full width.
     */
    private void initProperty() {
        mAmplitude = mHeight;
        mPeriod = mWidth;
        mAxis = mHeight / 2;
    }

    /**
     * s = Av * sinωt + Di
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Once the offset reaches a full period in either direction, the wave looks the same as at
        // 0, so the reset keeps mSun small. Example: with period 400 and step 4, mSun reaches 400
        // after 100 frames and becomes 0.
        if (mSun >= mPeriod || mSun <= -mPeriod)
            mSun = 0;

        // 向左移动，右边补波
        if (mDis < 0) {
            mPath.moveTo(mSun + mPeriod, mAxis);
            mPath.quadTo(mSun + mPeriod + mPeriod / 4, mAxis - mAmplitude, mSun + mPeriod + mPeriod / 2, mAxis);
            mPath.quadTo(mSun + mPeriod + (mPeriod / 4) * 3, mAxis + mAmplitude, mSun + mPeriod * 2, mAxis);
            mPath.lineTo(mSun + mPeriod * 2, mHeight);
            mPath.lineTo(mSun + mPeriod, mHeight);
            mPath.close();
        }

        mPath.moveTo(mSun, mAxis);
        // The curve only goes halfway toward a quadTo control point. With axis 50 and amplitude
        // 100 the control point is at y −50, but the curve's midpoint is at 0.25·50 + 0.5·(−50) +
        // 0.25·50 = 0. So the visible crest rises mAmplitude/2 above the axis, and the next curve
        // dips the same amount below it.
        mPath.quadTo(mSun + mPeriod / 4, mAxis - mAmplitude, mSun + mPeriod / 2, mAxis);
        mPath.quadTo(mSun + (mPeriod / 4) * 3, mAxis + mAmplitude, mSun + mPeriod, mAxis);
        mPath.lineTo(mSun + mPeriod, mHeight);
        mPath.lineTo(mSun, mHeight);
        mPath.close();


        // 向右移动，左边补波
        if (mDis > 0) {
            mPath.moveTo(mSun - mPeriod, mAxis);
            mPath.quadTo(mSun - (mPeriod / 4) * 3, mAxis - mAmplitude, mSun - mPeriod / 2, mAxis);
            mPath.quadTo(mSun - mPeriod / 4, mAxis + mAmplitude, mSun, mAxis);
            mPath.lineTo(mSun, mHeight);
            mPath.lineTo(mSun - mPeriod, mHeight);
            mPath.close();
        }
        canvas.drawPath(mPath, mPaint);
        // Reset after drawing, so the next frame starts from an empty path instead of adding to
        // this one.
        mPath.reset();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        /**
         * 尽量减少资源消耗
         */
        if (visibility == View.INVISIBLE && isRun) {//此时控件暂不可见（后台或其他原因）
            // Only INVISIBLE stops the loop here; the running state is kept in the view tag.
            setTag(Boolean.valueOf(isRun));
            isRun = false;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRun = false;
    }

    /**
     * A Handler created without a Looper is bound to the thread that constructs the view, so
     * invalidate() runs there and not on the animation thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    /**
     * 设置振幅，不超过控件本身的高度（px）
     * @param amp
     */
    public void setAmplitude(int amp) {
        // Example: height 100 and amp 150 give 100; any smaller value is kept as given.
        if (amp > mHeight) {
            mAmplitude = mHeight;
        } else {
            mAmplitude = amp;
        }

    }

    /**
     * 设置波的周期，不小于控件本身的宽度
     * @param period
     */
    public void setPeriod(int period) {
        // Example: width 400 and period 300 give 400, while 600 is kept. Before measuring the
        // width is 0, so any positive value passes.
        if (period <= mWidth) {
            mPeriod = mWidth;
        } else {
            mPeriod = period;
        }

    }

    /**
     * 设置推动方向
     * true：提
     * false：推
     * @param isLift
     */
    public void setDirection(boolean isLift) {
        // Keeps the size of the step and changes only its sign. Negative moves the wave left and
        // draws the extra period on the right.
        mDis = isLift ? -Math.abs(mDis) : Math.abs(mDis);
    }

    /**
     * 设置刷新率，刷新间隔为 1000 / SPF 毫秒；
     * 用于控制水波进度及流速
     * @param SPF
     */
    public void setFPS(float SPF) {
        // Example: 20 gives 1000 / 20 = 50 ms between frames; the result is truncated to an int.
        this.mFPS = (int) (1000 / SPF);
    }

    public void start() {
        // The lock is the WaveView class object, shared by every instance. It makes the isRun
        // check and set happen together, so a second start() while isRun is true does not start
        // another thread.
        synchronized (this.getClass()) {
            if (!isRun) {
                isRun = true;
                new Thread(this).start();
            }

        }
    }

    public void stop() {
        isRun = false;
    }

    @Override
    public void run() {
        while (isRun) {
            mHandler.sendEmptyMessage(0);
            // mSun is changed on this thread, not the UI thread, and read in onDraw.
            mSun += mDis;
            try {
                // An interruption is printed and the loop goes on, so only clearing isRun ends it.
                Thread.sleep(mFPS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
