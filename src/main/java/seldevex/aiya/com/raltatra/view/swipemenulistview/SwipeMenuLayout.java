/*
 * Builds a horizontal row of buttons from a SwipeMenu, placed at the right edge, and keeps one
 * offset that translates both the content and the menu. SwipeMenuListView drives that offset
 * through beginSwipe, swipe and settle during a drag, and through close or reset otherwise;
 * smoothTo animates the same offset. A button click asks the list whether to keep the menu open.
 */
package seldevex.aiya.com.raltatra.view.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's view, with the menu buttons waiting past its
 * right edge. Swiping left slides both, so the menu comes into view.
 */
class SwipeMenuLayout extends FrameLayout {

    private final View mContent;
    private final LinearLayout mMenuView;
    /**
     * Sum of the item widths; the offset ranges from minus this (fully open) to 0 (closed).
     */
    private final int mMenuWidth;
    private int mPosition;
    private float mOffset;
    /**
     * Offset when the current touch went down; swipe adds the drag distance to it, so an open menu
     * can be dragged shut.
     */
    private float mDownOffset;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(View content, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(content.getContext());
        mContent = content;
        addView(content);
        Context context = menu.getContext();
        mMenuView = new LinearLayout(context);
        int width = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                title.setTextSize(item.getTitleSize());
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPosition is read at click time, so a recycled row reports the position it
                    // was last bound to.
                    if (!listView.onMenuItemClick(mPosition, menu, index)) {
                        close();
                    }
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        mMenuWidth = width;
        // Laid out at the right edge; setOffset pushes it off screen until the row is swiped.
        addView(mMenuView, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        setOffset(0);
    }

    View getContentView() {
        return mContent;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    boolean hasMenu() {
        // A menu with no items, or only zero-width ones, is never swiped.
        return mMenuWidth > 0;
    }

    void beginSwipe() {
        if (mAnimator != null) {
            // Stops a running slide so its updates don't fight the finger.
            mAnimator.cancel();
        }
        mDownOffset = mOffset;
    }

    /** Follows a horizontal drag of dx px from where the touch went down. */
    void swipe(float dx) {
        // Clamped to the menu width; e.g. with a 200 px menu open (-200) and dx 50, the offset
        // becomes -150.
        setOffset(Math.max(-mMenuWidth, Math.min(0, mDownOffset + dx)));
    }

    /** Opens the menu fully if it is more than half out, else closes it; true if opened. */
    boolean settle() {
        // With a 200 px menu the threshold is -100: -120 opens and -80 closes.
        boolean open = mOffset < -mMenuWidth / 2f;
        smoothTo(open ? -mMenuWidth : 0);
        return open;
    }

    void close() {
        smoothTo(0);
    }

    /** Closes at once, for a recycled row. */
    void reset() {
        // Cancels any running slide first, or it would keep moving the row away from 0.
        beginSwipe();
        setOffset(0);
    }

    private void smoothTo(float target) {
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mContent.setTranslationX(offset);
        // At offset 0 the menu sits its full width past the right edge; with a 200 px menu at -200
        // both end flush. At -80 the menu's left 80 px show.
        mMenuView.setTranslationX(mMenuWidth + offset);
    }
}
