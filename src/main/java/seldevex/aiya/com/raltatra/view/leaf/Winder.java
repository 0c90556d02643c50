/*
 * A frame layout that moves leaf views along one leg of a path. puff adds a leaf and animates its
 * translationX and translationY from start to end values. When that animation ends, the leaf is
 * removed and handed to the OnOutListener with this view's location tag. The leg's coordinates,
 * easing and duration are chosen in onMeasure from the tag, so setLocation must be called before
 * measuring. start creates six leaves and feeds them to puff through the handler from a background
 * thread.
 */
package seldevex.aiya.com.raltatra.view.leaf;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.raltatra.baselibrary.util.other.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 风吹者
 */

public class Winder extends FrameLayout {

    //位置标记
    private int mTag = 0;
    //标准模型
    private LeafElf mLeafElf = null;
    //宽度
    private int mWide, mHeight;
    //控制map
    private HashMap<ObjectAnimator, LeafElf> mRunLeaf = new HashMap<>();

    /**
     * Default paths, used until onMeasure sets new values; every animator this view creates shares
     * these two holders.
     */
    private PropertyValuesHolder Xpath = PropertyValuesHolder.ofFloat("translationX", 0, 150);
    private PropertyValuesHolder Ypath = PropertyValuesHolder.ofFloat("translationY", 0, 350);
    private BaseInterpolator mInterpolator = new AccelerateInterpolator();
    private int mDuration = 800;
    private OnOutListener mOutListener;
    private List<LeafElf> mLeafElfList;
    private Random mRandom = new Random();

    //吹动
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is built without a looper, so it binds to the thread that created this
            // view. That lets addView and the animation run there, even though start's loop posts
            // from another thread.
            puff(Winder.this, (LeafElf) msg.obj);
        }
    };
    private Context mContext;

    public Winder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWide = UIUtil.measure(widthMeasureSpec, true, this);
        mHeight = UIUtil.measure(heightMeasureSpec, false, this);

        // The legs join end to start. With mWide 1000 and mHeight 600: leg 0 runs x -5 to 750, y
        // 120 to 300; leg 1 runs x 750 to 240, y 300 to 350; leg 2 runs x 240 to 1080, y 350 to
        // 120. A tag outside 0 to 2 keeps the default paths, interpolator and duration.
        int dotR = mHeight / 2;
        int dotL = mHeight / 2 + 50;
        switch (mTag) {
            case 0:
                setXpath(-5, mWide - mWide * 0.25f);
                setYpath(120, dotR);

                mInterpolator = new DecelerateInterpolator();
                mDuration = 800;
                break;
            case 1:
                setXpath(mWide - mWide * 0.25f, mWide * 0.24f);
                setYpath(dotR, dotL);
                mInterpolator = new AccelerateDecelerateInterpolator();
                mDuration = 1600;
                break;
            case 2:
                setXpath(mWide * 0.24f, mWide + 80);
                setYpath(dotL, 120);
                mInterpolator = new AccelerateInterpolator();
                mDuration = 1200;
                break;
        }
    }

    public void start() {
        mLeafElfList = new ArrayList<>();
        // Each call builds six new leaves and replaces the list that the posting thread reads.
        for (int i = 0; i < 6; i++) {
            mLeafElfList.add(new LeafElf(mContext));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mLeafElfList.size(); i++) {
                    Message message = handler.obtainMessage();
                    message.obj = mLeafElfList.get(i);
                    handler.sendMessage(message);
                    try {
                        // Waits 200 to 599 ms between leaves, so they enter one after another
                        // instead of together.
                        Thread.sleep(mRandom.nextInt(400) + 200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 吹
     *
     * @param winder
     * @param leafElf
     */
    public synchronized void puff(Winder winder, final LeafElf leafElf) {
        if (leafElf == null) return;
        // addView throws IllegalStateException for a view that already has a parent, so the leaf
        // is detached first.
        if (leafElf.getParent() != null) {
            winder.removeView(leafElf);
        }
        mLeafElf = leafElf;
        addView(leafElf);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                leafElf, Xpath, Ypath)
                .setDuration(mDuration);
        animator.setInterpolator(mInterpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With no listener set, the leaf stays in this view at the end of its path.
                if (mOutListener != null) {
                    // The map ties each animator to its own leaf, so the end callback finds the
                    // right leaf even while several leaves are moving at once.
                    LeafElf outLeaf = mRunLeaf.get(animator);
                    removeView(outLeaf);
                    mOutListener.onOut(mTag, outLeaf);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mRunLeaf.put(animator, leafElf);
        animator.start();
    }


    public void setOutListener(OnOutListener listener) {
        this.mOutListener = listener;
    }

    /**
     * The location picks the leg in onMeasure and is the tag sent with onOut.
     */
    public void setLocation(int location) {
        mTag = location;
    }

    public void setXpath(float... path) {
        Xpath.setFloatValues(path);
    }

    public void setYpath(float... path) {
        Ypath.setFloatValues(path);
    }

    /**
     * 出门的监听接口
     */
    public interface OnOutListener {
        void onOut(int tag, LeafElf leafElf);
    }

}
