/*
 * A FrameLayout that shows a brushing session: a pulsing brush image with a position guide, a
 * circular progress bar driven by a timer, and tallies per tooth zone. The constructor inflates
 * the layout, starts the fade animation and builds a TimerTask that, once progressStart schedules
 * it every 100 ms, posts a message so the handler updates the bar from progress. progressPause and
 * progressContinue only flip a flag the task checks, so ticks keep firing but do nothing;
 * progressStop cancels the timer. showWhat tallies zone codes unless isPaused is set, next steps
 * through the guide images, and getSixData copies the tallies into a SixDataBean.
 */
package seldevex.aiya.com.raltatra.view.brush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltatra.baselibrary.bean.request.brush.SixDataBean;

import java.util.Timer;
import java.util.TimerTask;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.CircleSeekBar;

public class YaMoView extends FrameLayout {
    public boolean isPaused = false;
    private CircleSeekBar circleSeekBar;
    /**
     * Runs on the thread whose looper was current when the view was built. It reads progress when
     * it handles the message, so it shows the latest count rather than the value at posting time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            circleSeekBar.setProgress(progress);
        }
    };
    private Timer timer;
    private TimerTask task;
    /**
     * Counted in 100 ms ticks, so 1800 ticks is 180 seconds.
     */
    private int max = 1800;
    private int progress = 0;
    /**
     * Set by progressPause. While true, the timer task neither posts nor advances progress.
     */
    private boolean isWaiting = false;
    private ImageView mBrushCurrent;
    private ImageView mBrushBack;
    private Animation mAnimation;
    private int overRes = R.mipmap.over;
    /**
     * Each row pairs an image for mBrushBack (index 0) with one for mBrushCurrent (index 1), and
     * next takes one row per call.
     */
    private int[][] resImage = new int[][]{
            {R.mipmap.you_y, R.mipmap.zuowai_c}, {R.mipmap.zuo, R.mipmap.youwai_c},
            {R.mipmap.zhong, R.mipmap.zhongwai_c}, {R.mipmap.zuo, R.mipmap.zuoshang_c},
            {R.mipmap.zuo, R.mipmap.zuoxia_c}, {R.mipmap.you_y, R.mipmap.youshang_c},
            {R.mipmap.you_y, R.mipmap.youxia_c}, {R.mipmap.nei, R.mipmap.zuonei_c},
            {R.mipmap.nei, R.mipmap.zhongnei_c}, {R.mipmap.nei, R.mipmap.younei_c}
    };
    int middle = 0;
    // 左侧外侧面
    int leftoutside;
    // 右侧外侧面
    int rightoutside;
    // 左侧内侧面
    int leftinside;
    // 右侧内侧面
    int rightinside;
    // 左侧咬合上
    int leftocclusalup;
    // 右侧咬合上
    int rightocclusalup;
    // 左侧咬合下
    int leftocclusaldown;
    // 右侧咬合下
    int rightocclusaldown;
    /**
     * Starts at -1 so that the first next() call shows row 0.
     */
    private int currentImage = -1;

    public YaMoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_yamo, this);
        // 上部分的牙刷动画loading
        mBrushCurrent = (ImageView) findViewById(R.id.brush_current);
        mBrushBack = (ImageView) findViewById(R.id.brush_back);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_brush);
        mBrushCurrent.startAnimation(mAnimation);
        // 进度条
        circleSeekBar = (CircleSeekBar) findViewById(R.id.circle_seekbar);
        circleSeekBar.setProgress(0);
        circleSeekBar.setProgressWidth(3);
        circleSeekBar.setProgressBackgroundColor(0xfff5f5f5);
        circleSeekBar.setProgressFrontColor(0xff31bfed);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Posts for every progress value from 0 to max, then advances it. With max 1800
                // that makes 1801 posts, and the tick that finds progress at 1801 cancels the
                // timer.
                if (!isWaiting) {
                    if (progress <= max) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        timer.cancel();
                    }
                    progress++;
                }
            }
        };
    }

    // 展示具体数据，传序号
    public void showWhat(int what) {
        // Reports are dropped while isPaused is true. Codes 1, 6, 7, negatives and anything above
        // 11 match no case and are ignored.
        if (!isPaused){
            switch (what) {
                case 0:
                    middle++;
                    break;
                case 2:
                    leftoutside++;
                    break;
                case 3:
                    rightinside++;
                    break;
                case 4:
                    rightoutside++;
                    break;
                case 5:
                    leftinside++;
                    break;
                case 8:
                    rightocclusalup++;
                    break;
                case 9:
                    leftocclusalup++;
                    break;
                case 10:
                    rightocclusaldown++;
                    break;
                case 11:
                    leftocclusaldown++;
                    break;
            }
        }
    }

    // 位置指引
    public void next() {
        currentImage++;
        // Past the last row the guide shows a fixed back image and the finished image. Later calls
        // stay in this branch as currentImage keeps growing.
        if (currentImage >= resImage.length) {
            mBrushBack.setImageResource(R.mipmap.zhong);
            mBrushCurrent.setImageResource(overRes);
        } else {
            mBrushBack.setImageResource(resImage[currentImage][0]);
            mBrushCurrent.setImageResource(resImage[currentImage][1]);
        }
    }

    // 获取数据
    public SixDataBean getSixData() {
        SixDataBean data = new SixDataBean();
        data.setLeftinside(leftinside);
        data.setLeftoutside(leftoutside);
        data.setLeftocclusalup(leftocclusalup);
        data.setLeftocclusaldown(leftocclusaldown);
        data.setRightinside(rightinside);
        data.setRightoutside(rightoutside);
        data.setRightocclusalup(rightocclusalup);
        data.setRightocclusaldown(rightocclusaldown);
        data.setMiddle(middle);
        return data;
    }

    /**
     * The task reads max on each tick, so a change also moves the timer's stop point from the next
     * tick on.
     */
    public void setProgressMax(int max) {
        this.max = max;
        circleSeekBar.setProgressMax(max);
    }

    public void progressStart() {
        // A java.util.Timer accepts a given TimerTask only once and cannot schedule after cancel.
        // A second start, or a start after progressStop, throws IllegalStateException.
        timer.schedule(task, 0, 100);
    }

    public void progressContinue() {
        isWaiting = false;
    }

    public void progressPause() {
        isWaiting = true;
    }

    public void progressStop() {
        timer.cancel();
    }

    /**
     * Sets the bar only and leaves the timer's count alone, so the next tick overwrites this
     * value.
     */
    public void setCurrProgress(int progre) {
        circleSeekBar.setProgress(progre);
    }
}
