/*
 * Draws a ring that fills to show the hours since the last brushing, from 0 up to 24 hours, and
 * animates each change. update clamps the hour value, turns it into minute steps and animates from
 * the value now on screen to the new one through CircleSeekBar.setProgress.
 */
package seldevex.aiya.com.raltatra.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页圆环: 距上次刷牙的小时数, 满刻度 24 小时, 动画过渡
 */
public class CircleBar extends CircleSeekBar {

    private static final int MAX_HOUR = 24;
    private static final int STEPS_PER_HOUR = 60;
    private ValueAnimator animator;
    /**
     * Progress now on screen, written by each animation frame, so a new update starts from where
     * the last one stopped.
     */
    private int current;

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24 hours of 60 steps gives a maximum of 1440, so the arc moves one minute-sized step at
        // a time.
        setProgressMax(MAX_HOUR * STEPS_PER_HOUR);
        setProgressWidth(8);
    }

    public void update(int value, int animDurationMs) {
        if (animator != null) {
            // Stops a running animation so two animators do not write current at the same time.
            animator.cancel();
        }
        // Hours are clamped to 0..24 before being scaled: 30 gives 1440 (full ring), 6 gives 360
        // (a quarter) and -3 gives 0.
        int target = Math.max(0, Math.min(value, MAX_HOUR)) * STEPS_PER_HOUR;
        animator = ValueAnimator.ofInt(current, target);
        animator.setDuration(animDurationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (Integer) animation.getAnimatedValue();
                setProgress(current);
            }
        });
        animator.start();
    }
}
