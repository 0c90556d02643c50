/*
 * Shows a horizontally scrolling points track. Points from 0 to MAX_POINT map linearly onto the
 * width of the mark strip, and items in the bottom layer are shifted 65 dp to the right. startAni
 * moves a rocket along the track and scrolls the view over 3 seconds. When the rocket stops, the
 * view adds a marker line through setCurrentPoint and turns tick labels white through
 * setMarkColor. setGoods places a badge for each good at the same mapped position. markLength is
 * only known after onLayout, so these calls give correct positions only once the view has been
 * laid out.
 */
package seldevex.aiya.com.raltatra.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.nativ.Goods;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.util.List;

import seldevex.aiya.com.raltatra.R;

/**
 * 描述:积分UI
 */
public class PointView extends HorizontalScrollView {
    public static final String TAG = "pointview";
    //火箭加速时间
    public static final int DEFAULT_DURATION = 3000;
    /**
     * A float, so point / MAX_POINT is float division. With an int, every point below 2100 would
     * map to 0.
     */
    public static final float MAX_POINT = 2100f;
    private ImageView rocket;
    private TextView pointMax;
    private FrameLayout bottom;
    private TextView one;
    private TextView two;
    private TextView three;
    private TextView four;
    private TextView five;
    private TextView six;
    private TextView seven;
    private LinearLayout mark;
    private Context context;
    /**
     * Measured width of the mark strip in pixels. It stays 0 until the first layout, and until
     * then every mapped position collapses to the left margin.
     */
    private int markLength;
    private FrameLayout content;
    /**
     * 65 dp converted to pixels: the distance from the left edge of the bottom and content layers
     * to the start of the mark strip.
     */
    private int bottomLeftMargin;
    /**
     * Drives only mySmoothScrollTo and mySmoothScrollBy. startAni uses HorizontalScrollView's own
     * smoothScrollTo instead.
     */
    private Scroller mScroller;
    /**
     * Goods images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
     * pixel instead of 4.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.point_view,
                this);
        initView();
        this.context = context;
        bottomLeftMargin = UIUtil.dip2px(context, 65);
        mScroller = new Scroller(context);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void initView() {
        content = (FrameLayout) findViewById(R.id.point_content);
        rocket = (ImageView) findViewById(R.id.point_rocket);
        one = (TextView) findViewById(R.id.point_one);
        two = (TextView) findViewById(R.id.point_two);
        three = (TextView) findViewById(R.id.point_three);
        four = (TextView) findViewById(R.id.point_four);
        five = (TextView) findViewById(R.id.point_five);
        six = (TextView) findViewById(R.id.point_six);
        seven = (TextView) findViewById(R.id.point_seven);
        pointMax = (TextView) findViewById(R.id.point_max);
        mark = (LinearLayout) findViewById(R.id.point_mark);
        bottom = (FrameLayout) findViewById(R.id.point_bottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshed on every layout, so later position calculations follow the strip's current
        // width.
        markLength = mark.getMeasuredWidth();
    }

    /**
     * Maps the point to a pixel margin. With markLength 1000, 1050 points gives 0.5 * 1000 +
     * margin. Points at or above MAX_POINT are pinned 12 dp past the end of the strip. Each call
     * adds another 1 dp by 58 dp line, and earlier lines are not removed.
     */
    public void setCurrentPoint(int point) {
        int location = 0;
        if (point < MAX_POINT) {
            location = (int) ((point / MAX_POINT) * markLength +
                    bottomLeftMargin);
        } else {
            location = markLength + bottomLeftMargin + UIUtil
                    .dip2px(context, 12);
        }
        ImageView line = new ImageView(context);
        line.setBackground(getResources().getDrawable(R.color
                .point_line));
        bottom.addView(line);
        // addView without params gives the child FrameLayout default params, so the cast to the
        // inherited FrameLayout.LayoutParams holds.
        LayoutParams linePa = (LayoutParams) line
                .getLayoutParams();
        linePa.leftMargin = location;
        linePa.width = UIUtil.dip2px(context, 1);
        linePa.height = UIUtil.dip2px(context, 58);
        line.setLayoutParams(linePa);

    }

    public void setMaxPoint(int point) {
        // Changes only the label. MAX_POINT still sets the scale.
        pointMax.setText("" + point);
    }

    /**
     * The scroll target lags the rocket by 3/21 of the strip, which is 300/MAX_POINT. For
     * markLength 1000 and 1050 points, viewX is (0.5 - 0.1429) * 1000, about 357. For 210 points
     * the result is negative, and smoothScrollTo clamps it to 0. Points of 0 or less, or above
     * MAX_POINT, scroll to markLength.
     */
    public void startAni(final int point) {
        int viewX;
        if ((point / MAX_POINT) > 0 && point <= MAX_POINT) {
            //数字少，卷轴不用滑到头
            viewX = (int) ((point / MAX_POINT - 3f /
                    (float) 21) * markLength);
        } else {
            //否则直接滑到头
            viewX = markLength;
        }
        int rocketX;
        if (point < MAX_POINT) {
            // Uses the same mapping as setCurrentPoint but without the left margin, because
            // translationX is measured from the rocket's own laid-out position.
            rocketX = (int) ((point / MAX_POINT) * markLength);
        } else {
            rocketX = markLength + UIUtil.dip2px(context, 12);
        }
        // With a single value, the animator runs from the rocket's current translationX to
        // rocketX.
        ObjectAnimator rocketAni = ObjectAnimator.ofFloat
                (rocket, "translationX", rocketX);
        DecelerateInterpolator interpolator = new
                DecelerateInterpolator();
        rocketAni.setInterpolator(interpolator);
        rocketAni.setDuration(DEFAULT_DURATION);
        rocketAni.start();
        // rocket_frame must be a frame-animation drawable, or the cast below fails.
        rocket.setImageResource(R.drawable.rocket_frame);
        final AnimationDrawable animationDrawable = (AnimationDrawable) rocket.getDrawable();
        animationDrawable.start();
        // The listener is added after start, but it still gets the end callback, which arrives
        // only when the 3000 ms run finishes on a later frame.
        rocketAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationDrawable.stop();
                rocket.setImageResource(R.mipmap.rocket_three);
                // The final marker and the label colours are applied only after the rocket
                // arrives, in steps of 300 points.
                setCurrentPoint(point);
                setMarkColor(point, 300);
            }
        });
        ViewAnimation viewAnimation = new ViewAnimation(viewX);
        viewAnimation.setDuration(DEFAULT_DURATION);
        viewAnimation.setInterpolator(interpolator);
        // Attaching the animation to this view lets applyTransformation run on each of its draw
        // frames and scroll the view in step with the rocket.
        setAnimation(viewAnimation);
        viewAnimation.start();
    }

    /**
     * Sets labels one through six. seven keeps the text from the layout.
     */
    public void setPoint(String one, String two, String three,
                         String four, String five, String six) {
        this.one.setText(one);
        this.two.setText(two);
        this.three.setText(three);
        this.four.setText(four);
        this.five.setText(five);
        this.six.setText(six);
    }

    /**
     * Each threshold k * min that point reaches turns labels two through k + 1 white, for k from 1
     * to 6. With min 300 and point 950, labels two, three and four turn white. Label one is never
     * touched, and nothing here turns a label back.
     */
    public void setMarkColor(int point, int min) {
        if (point >= min) {
            two.setTextColor(getResources().getColor(R.color.white));
        }
        if (point >= min * 2) {
            two.setTextColor(getResources().getColor(R.color.white));
            three.setTextColor(getResources().getColor(R.color
                    .white));
        }
        if (point >= min * 3) {
            two.setTextColor(getResources().getColor(R.color.white));
            three.setTextColor(getResources().getColor(R.color
                    .white));
            four.setTextColor(getResources().getColor(R.color
                    .white));
        }
        if (point >= min * 4) {
            two.setTextColor(getResources().getColor(R.color.white));
            three.setTextColor(getResources().getColor(R.color
                    .white));
            four.setTextColor(getResources().getColor(R.color
                    .white));
            five.setTextColor(getResources().getColor(R.color.white));
        }
        if (point >= min * 5) {
            two.setTextColor(getResources().getColor(R.color.white));
            three.setTextColor(getResources().getColor(R.color
                    .white));
            four.setTextColor(getResources().getColor(R.color
                    .white));
            five.setTextColor(getResources().getColor(R.color.white));
            six.setTextColor(getResources().getColor(R.color.white));
        }
        if (point >= min * 6) {
            two.setTextColor(getResources().getColor(R.color.white));
            three.setTextColor(getResources().getColor(R.color
                    .white));
            four.setTextColor(getResources().getColor(R.color
                    .white));
            five.setTextColor(getResources().getColor(R.color.white));
            six.setTextColor(getResources().getColor(R.color.white));
            seven.setTextColor(getResources().getColor(R.color
                    .white));
        }
    }

    /**
     * Each call appends views and removes none. datas must not be null. A good whose point is at
     * most myPoint also gets a tag in the bottom layer, placed at the same margin.
     */
    public void setGoods(List<Goods> datas, int myPoint) {
        for (Goods good : datas) {
            int point = good.getPoint();
            // Subtracting 27 dp, about half the 55 dp badge width, centres the badge on the good's
            // mapped position.
            int margin = (int) ((point / MAX_POINT) *
                    markLength + bottomLeftMargin -
                    UIUtil.dip2px(context, 27));
            FrameLayout goodBg = new FrameLayout(context);
            goodBg.setBackground(getResources().getDrawable(R.mipmap
                    .home_good_bg));
            // These are the inherited FrameLayout.LayoutParams, which match the FrameLayout
            // parents content and goodBg.
            LayoutParams bgPa = new LayoutParams(UIUtil.dip2px
                    (context, 55), UIUtil.dip2px(context, 62));
            bgPa.leftMargin = margin;
            bgPa.topMargin = UIUtil.dip2px(context, 15);
            content.addView(goodBg, bgPa);
            ImageView goodImg = new ImageView(context);
            goodImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageLoader.displayImage(good.getUrl(), goodImg,
                    options);
            LayoutParams imgPa = new LayoutParams(UIUtil.dip2px(context, 35), UIUtil.dip2px(context, 35));
            imgPa.gravity = Gravity.CENTER_HORIZONTAL;
            imgPa.topMargin = UIUtil.dip2px(context, 10);
            goodBg.addView(goodImg, imgPa);
            if (point <= myPoint) {
                TextView tag = new TextView(context);
                tag.setText("可兑换");
                tag.setTextColor(getResources().getColor(R.color.white));
                tag.setTextSize(12);
                tag.setGravity(Gravity.CENTER);
                LayoutParams tagPa = new LayoutParams(UIUtil
                        .dip2px(context, 55), LayoutParams
                        .WRAP_CONTENT);
                tagPa.leftMargin = margin;
                tagPa.topMargin = UIUtil.dip2px(context, 25);
                bottom.addView(tag, tagPa);
            }
        }
    }

    /**
     * Measures the offset from the scroller's final position, not from the current scrollX, so
     * back-to-back calls chain from where the previous scroll will end. With a final x of 0 and fx
     * 300, dx is 300.
     */
    public void mySmoothScrollTo(int fx, int fy, int duration) {
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        mySmoothScrollBy(dx, dy, duration);
    }

    public void mySmoothScrollBy(int dx, int dy, int duration) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, duration);
        // The redraw triggers computeScroll, which then keeps the scroll moving frame by frame.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, each frame applies its position and posts another redraw.
        // Calling super keeps HorizontalScrollView's own scrolling working, which startAni depends
        // on.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * An inner, non-static class so that it can call the enclosing view's smoothScrollTo.
     */
    public class ViewAnimation extends Animation {
        private int viewX;

        public ViewAnimation(int viewX) {
            this.viewX = viewX;
        }

        @Override
        protected void applyTransformation(float
                                                   interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // interpolatedTime has already passed through the decelerate curve. At 0.5 with viewX
            // 357, this scrolls toward x 178.
            smoothScrollTo((int) (viewX * interpolatedTime), 0);
        }

    }

}
