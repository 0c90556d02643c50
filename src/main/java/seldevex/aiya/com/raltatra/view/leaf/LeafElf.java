/*
 * Shows one of six leaf images, picked at random when the view is built, and sizes itself to 5% of
 * the screen's width and 5% of its height on every measure pass. On each pass it may also start
 * one full spin around the X or Y axis. The constructor casts its context to Activity, so the view
 * must be created from an activity.
 */
package seldevex.aiya.com.raltatra.view.leaf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

import com.raltatra.baselibrary.util.other.UIUtil;

import java.util.Random;

import seldevex.aiya.com.raltatra.R;

/**
 * 树叶元素
 */

public class LeafElf extends ImageView {
    //风格样式
    private int mLeafStyle = -1;
    //随机
    private Random mRandom = new Random();
    private Activity activity;

    //精灵池 风格池
    private int[] mTree = {
            R.mipmap.leafa,
            R.mipmap.leafb,
            R.mipmap.leafc,
            R.mipmap.leafd,
            R.mipmap.leafe,
            R.mipmap.leaff
    };

    public LeafElf(Context context) {
        super(context);
        fallenLeaves();

        // The activity is kept for the screen-size lookup in onMeasure; a context that is not an
        // Activity throws ClassCastException here.
        activity = (Activity) context;
    }

    /**
     * 树叶 也可以美化
     */
    private void fallenLeaves() {
        //随机装备
        if (mLeafStyle < 0) {
            // mLeafStyle starts at -1, so the first call picks a resource id, and any later call
            // keeps that same image.
            mLeafStyle = mTree[mRandom.nextInt(6)];
        }
        setImageResource(mLeafStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Point screen = UIUtil.getScreen(activity);
        // Width and height scale separately, so on a 1080x1920 screen the leaf gets 54x96 pixels.
        getLayoutParams().width = (int) (screen.x * 0.05);
        getLayoutParams().height = (int) (screen.y * 0.05);

        String rotation;
        ObjectAnimator animator;
        // Each measure pass flips two fresh coins: one picks the axis, the other decides whether
        // to spin. A leaf can therefore spin 0 to 360 degrees over 1200 ms several times, or
        // never.
        if (mRandom.nextBoolean()) {
            rotation = "rotationX";
        } else {
            rotation = "rotationY";
        }
        if (mRandom.nextBoolean()) {
            animator = ObjectAnimator.ofFloat(this, rotation, 0.0f, 360.0f);
            animator.setDuration(1200);
            animator.start();
        }

    }
}
