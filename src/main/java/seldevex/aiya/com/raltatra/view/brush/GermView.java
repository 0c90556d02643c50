/*
 * Draws one dot of random size and random translucency, and removes it from a given parent after a
 * shrinking animation. The constructor fixes the colour, the size and a grow animation, which
 * plays only when isPlayer is true. onMeasure forces the layout params to size × size. goDie plays
 * the shrink animation and, from its end callback, posts the removal.
 */
package seldevex.aiya.com.raltatra.view.brush;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltatra.baselibrary.util.other.UIUtil;

import seldevex.aiya.com.raltatra.R;

public class GermView extends View implements Animation.AnimationListener {
    private final String COLOR = "f1b453";
    private String mColor;

    private Context mContext;

    private int size;

    private Paint mPaint;

    private Animation mAnimation;

    private ViewGroup viewGroup;

    private Handler mHandler = new Handler();

    public GermView(Context context, boolean isPlayer) {
        super(context);
        mContext = context;
        mPaint = new Paint();
        double random = Math.random();
        // Moves the draw into [0.5, 1), so the alpha 255 · random is 127–254 and always has two
        // hex digits. Example: 0.3 becomes 0.8, giving alpha 204 and colour "#ccf1b453".
        if (!(random >= 0.5)) {
            random+=0.5;
        }
        mColor = "#";
        String s = Integer.toHexString((int) (255 * random));
        mColor+=s+COLOR;
        // The context must be an Activity, or this cast throws.
        Point screen = UIUtil.getScreen((Activity) context);
        // Example for a screen 1080 px wide: percent is 21.6 and mini is 6. size is drawn from
        // 0–21 and raised by 6 when below 6, so it ends up 6–21 px.
        float percent = screen.x*0.02F;
        int mini = (int) (percent*0.3);
        size = (int) (Math.random() * percent);
        size = size<mini?size+mini:size;
        mPaint.setColor(Color.parseColor(mColor));
        mPaint.setAntiAlias(true);

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_amplification);
        // Each dot gets a random duration under one second, so the dots do not animate in step.
        mAnimation.setDuration((long)(Math.random()*1000));
        setAnimation(mAnimation);
        if (isPlayer){
            mAnimation.start();
        }
    }

    public int getSize() {
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Relies on layout params being set before the first measure, as ScrubView does before
        // addView.
        getLayoutParams().height = size;
        getLayoutParams().width = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(size / 2, size / 2, size / 2, mPaint);
    }
    public void goDie(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_shrink);
        mAnimation.setDuration((long)(Math.random()*1000));
        mAnimation.setAnimationListener(this);
        startAnimation(mAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays the removal until after the animation callback has returned.
                viewGroup.removeView(GermView.this);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
