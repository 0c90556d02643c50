/*
 * A vertical layout whose first child is a header that the user can drag shut or open. onLayout
 * records the header's full height once, and onInterceptTouchEvent takes over a vertical drag when
 * it should resize the header: an upward drag while any header is showing, or a downward drag
 * while the header is not fully open and the listener confirms the content is at its top.
 * onTouchEvent then follows the finger through setHeaderHeight, and on release
 * smoothSetHeaderHeight snaps the header fully open or fully shut.
 */
package seldevex.aiya.com.raltatra.view.PinneHeaderExpandableListview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直布局: 第一个子 View 是可收起的头部, 其余是内容.
 * 头部展开时上拉收起; 内容列表在顶部(监听返回 true)时下拉展开.
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        /**
         * Returns true when the content is scrolled to its top, which lets a downward drag open
         * the header.
         */
        boolean giveUpTouchEvent(MotionEvent ev);
    }

    private OnGiveUpTouchEventListener giveUpTouchEventListener;
    private final int touchSlop;
    /**
     * -1 until the first layout; the first child's measured height at that layout is kept as the
     * full header height.
     */
    private int originalHeaderHeight = -1;
    /**
     * Current header height, between 0 and originalHeaderHeight.
     */
    private int headerHeight;
    private float lastX;
    private float lastY;
    private ValueAnimator animator;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        giveUpTouchEventListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Taken at the first layout only; later layouts keep this value as the full height.
        if (originalHeaderHeight < 0 && getChildCount() > 0) {
            originalHeaderHeight = getChildAt(0).getMeasuredHeight();
            headerHeight = originalHeaderHeight;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                // Ignores a zero-height header, movement within the slop and drags that are more
                // sideways than vertical; those go to the children.
                if (originalHeaderHeight <= 0 || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    break;
                }
                // An upward drag while any header is showing closes it.
                if (dy < 0 && headerHeight > 0) {
                    // lastY restarts here so the first move in onTouchEvent counts only new
                    // movement.
                    lastY = ev.getY();
                    return true;
                }
                // A downward drag opens the header only when it is not fully open and the listener
                // says the content is at its top.
                if (dy > 0 && headerHeight < originalHeaderHeight && giveUpTouchEventListener != null
                        && giveUpTouchEventListener.giveUpTouchEvent(ev)) {
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // takes it.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header follows the finger: a 300 px header with the finger moving up 40 px
                // becomes 260 px.
                setHeaderHeight(headerHeight + (int) (ev.getY() - lastY));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the header snaps by its halfway point: with a full height of 300, 160
                // opens it to 300 and 140 shuts it to 0.
                smoothSetHeaderHeight(headerHeight > originalHeaderHeight / 2 ? originalHeaderHeight : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // The height is clamped to 0..full, and an unchanged value skips the relayout.
        height = Math.max(0, Math.min(height, originalHeaderHeight));
        if (height == headerHeight) {
            return;
        }
        headerHeight = height;
        View header = getChildAt(0);
        // The header's layout height is changed and a new layout is requested to resize it.
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    private void smoothSetHeaderHeight(int to) {
        // A running snap is stopped so two animators do not set the height at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(headerHeight, to);
        // The snap takes 200 ms from the current height to the target.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
