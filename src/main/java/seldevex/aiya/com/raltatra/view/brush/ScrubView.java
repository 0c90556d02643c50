/*
 * Fills a RelativeLayout with GermView dots placed at random inside a region that tapers to points
 * at the left and right edges. On ticks from the shared Tick it either adds dots until mGermCount
 * is reached or, starting full, removes them until none remain. The first onMeasure records the
 * size, creates all dots in reduce mode and calls run() if start() came earlier. run() registers
 * for ticks and applies progress given through setProgress. computePercent then turns count and
 * duration into dots per tick and ticks to skip.
 */
package seldevex.aiya.com.raltatra.view.brush;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.Tick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import seldevex.aiya.com.raltatra.R;

public class ScrubView extends RelativeLayout implements Tick.OnTickListener {
    /**
     * Fallback count used when the requested count is outside 1 to GERM_COUNT_MAX.
     */
    private final static int GERM_COUNT_DEFAULT = 321;
    private final static int GERM_COUNT_MAX = 500;

    public static final int MODE_INCREASE = 1;
    public static final int MODE_REDUCE = 0;

    private Context mContext;
    private List<View> mGermList;
    private int mMode = MODE_INCREASE;// 默认增长模式
    private int mDuration;//持续时间，秒。
    private Tick mTick;
    private boolean mClean;
    private boolean isFirstCreate = true;
    //进度
    private float mProgress;
    private boolean isRun = false;
    /**
     * Dots added or removed on each acting tick once computePercent has run; before that, run()
     * uses it as the number removed for progress.
     */
    private int mPercent = 0;
    private int mWidth;
    private int mHeight;
    private int mInterval = 1;
    private int tag = 0;

    private int mGermCount;

    public ScrubView(Context context, int germCount, int duration, int mode) {
        super(context);
        mTick = Tick.getInstance();
        mDuration = 2;
        this.mGermCount = GERM_COUNT_DEFAULT;
        setGermCount(germCount);
        setDuration(duration);
        setMode(mode);

        init(context);
    }

    public ScrubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTick = Tick.getInstance();
        mDuration = 2;
        this.mGermCount = GERM_COUNT_DEFAULT;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrubView);
        setGermCount(ta.getInteger(R.styleable.ScrubView_germCount, GERM_COUNT_DEFAULT));
        setDuration(ta.getInteger(R.styleable.ScrubView_scrubDuration, mDuration));
        setMode(ta.getInteger(R.styleable.ScrubView_scrubMode, MODE_INCREASE));
        L.i(this, "" + ta.getInteger(R.styleable.ScrubView_scrubMode, MODE_INCREASE) + "Mode");
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mGermList = new ArrayList<>();
    }


    public void start() {
        if (!isRun) {
            // Before the first measure there is no area to place dots. Setting isRun lets
            // onMeasure call run() once the size is known.
            if (mWidth == 0 || mHeight == 0) {//View有可能在onCreate中被初始化
                isRun = true;
                return;
            }
            run();
        }
    }

    private void run() {
        mTick.register(this, this);
        // Progress from setProgress is applied at once: reduce mode removes that fraction of dots,
        // and increase mode adds that fraction without the grow animation.
        if (mProgress > 0) {
            switch (mMode) {
                case MODE_REDUCE: {
                    // Example: 321 dots and progress 0.5 remove 160, and computePercent then
                    // spreads the remaining 161.
                    mPercent = (int) (mGermCount * mProgress);
                    cleanGerm();
                }
                break;
                case MODE_INCREASE: {
                    createGerm(mWidth, mHeight, (int) (mGermCount * mProgress), false);
                }
                break;
            }
        }
        computePercent();
    }

    private void computePercent() {
        // Example: 321 dots, none done yet, and 30 s give 321 / 30 + 1 = 11 dots per tick with no
        // skipping. With 400 s, 321 / 400 + 1 = 1, so mInterval becomes 400 / 321 + 1 = 2 and
        // onTick acts on every fourth tick.
        mPercent = (mGermCount - mPercent) / (mDuration) + 1;
        if (mPercent <= 1) {
            mPercent = 1;
            mInterval = (mDuration / mGermCount) + 1;
        } else {
            mInterval = 0;
        }
    }

    public void setDuration(int second) {
        // Values of 1 or less, including 0, which computePercent divides by, become 30.
        if (second <= 1) {
            mDuration = 30;
        } else {
            mDuration = second;
        }
    }

    public void setGermCount(int count) {
        // Example: 0, a negative count or 600 give 321, while 200 is kept.
        if (count > GERM_COUNT_MAX || count <= 0)
            mGermCount = GERM_COUNT_DEFAULT;
        else
            mGermCount = count;

    }

    private void setMode(int mode) {
        // Any other value keeps the previous mode, which is MODE_INCREASE by default.
        if (mode == MODE_INCREASE || mode == MODE_REDUCE) {
            mMode = mode;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once. In reduce mode it fills the view with the full count up front, so later ticks
        // can remove dots.
        if (isFirstCreate) {
            mWidth = measure(widthMeasureSpec, true);
            mHeight = measure(heightMeasureSpec, false);
            if (isReduce()) {
                // The dot positions come from mWidth and mHeight, set just above.
                createGerm(widthMeasureSpec, heightMeasureSpec, mGermCount, false);
            }
            isFirstCreate = !isFirstCreate;
            if (isRun) {
                run();
            }
        }
    }

    //获取尺寸
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Example: match_parent or a fixed size gives the spec size. wrap_content gives only the
        // padding, capped by the spec size, which leaves no area for dots.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (isWidth) {
                result = getPaddingLeft() + getPaddingRight();
            } else {
                result = getPaddingTop() + getPaddingBottom();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onTick() {
        // With mInterval 2, tag goes 0→1, 1→2 and 2→3, returning each time; on tag 3 it resets to
        // 0 and acts.
        if (mPercent == 1) {
            if (tag <= mInterval) {
                tag++;
                return;
            } else {
                tag = 0;
            }
        }
        switch (mMode) {
            case MODE_REDUCE: {
                cleanGerm();
            }
            break;
            case MODE_INCREASE: {
                if (mGermList.size() <= mGermCount)
                    createGerm(mWidth, mHeight, mPercent, true);
            }
            break;
        }
    }

    private void createGerm(int widthMeasureSpec, int heightMeasureSpec, int onceCount, boolean isPlayer) {
        // Increase mode stops here by unregistering from Tick once the list holds mGermCount dots;
        // reduce mode always adds.
        if (mGermCount > mGermList.size() || isReduce()) {
            for (int i = 0; i < onceCount; i++) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                GermView germView = new GermView(mContext, isPlayer);
                int x = (int) (Math.random() * mWidth);
                int y = (int) (Math.random() * mHeight);
                // A point outside the tapered region is dropped, not retried, so a batch can add
                // fewer than onceCount dots.
                if (isBorder(x, y)) {
                    continue;
                }
                params.leftMargin = x;
                params.topMargin = y;
                germView.setLayoutParams(params);
                addView(germView);
                mGermList.add(germView);
            }
        } else {
            mTick.unregister(this);
        }
    }

    private boolean isBorder(int x, int y) {
        // s makes the allowed band reach full height at 26 % of the width from either side and
        // taper to a point at each edge. Example: 1000 × 400 gives s ≈ 0.769, so at x = 100, y
        // must lie between about 123 and 277.
        double s = (mHeight / 2) / (mWidth * 0.26);
        if (x <= mWidth / 2) {
            if (y > mHeight / 2 - x * s && y < mHeight / 2 + x * s) {
                return false;
            } else {
                return true;
            }
        } else if (x >= mWidth / 2) {
            if (y > mHeight / 2 - (mWidth - x) * s && y < mHeight / 2 + (mWidth - x) * s) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private void cleanGerm() {
        // mClean blocks a second run from starting while a batch is being removed.
        if (!mClean) {
            mClean = true;
            // The clamp writes back to mPercent, so it changes the step for later ticks too.
            // Example: with 5 dots left and a step of 11, the step becomes 5.
            if (mPercent > mGermList.size() || mGermList.size() == 0) {
                mPercent = mGermList.size();
            }
            Iterator<View> iterator = mGermList.iterator();
            for (int i = 0; i < mPercent; i++) {
                // Each dot leaves the list now but stays a child until its shrink animation ends
                // and it removes itself.
                GermView next = (GermView) iterator.next();
                next.goDie(this);
                iterator.remove();
            }
            if (mGermList.size() == 0) {
                // Unregistering once the list is empty ends reduce mode.
                mTick.unregister(this);
            }
            mClean = false;
        }
    }

    private boolean isReduce() {
        return mMode == MODE_REDUCE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTick != null) {
            mTick.unregister(this);
        }
    }


    //接收进度
    public void setProgress(int progress) {
        if (progress == 0) {
            return;
        }
        // Example: duration 30 and progress 15 give 0.5, and 45 is capped to 1.0; 0 keeps the
        // previous value.
        mProgress = (float) (progress >= mDuration ? mDuration : progress) / mDuration;
    }

    public void reset() {
        // Only the dots are removed; Tick registration, isRun and progress stay as they are.
        for (int i = 0; i < mGermList.size(); i++) {
            removeView(mGermList.get(i));
        }
        mGermList.clear();
    }
}
