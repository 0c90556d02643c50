/*
 * A vertical wheel drawn row by row around its middle. Drags from the GestureDetector and fling
 * frames from the Scroller both go through scrollItems, which adds to a sub-row offset, moves
 * currentItem by whole rows and fires the changing listeners through select. When a drag ends or a
 * fling stops, justify animates the leftover offset back to zero. Each row is twice the text size
 * high, and the width fits the longest item plus the label.
 */
package seldevex.aiya.com.raltatra.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter items. Dragging or flinging scrolls it; the item that stops in the
 * middle is the current item.
 */
public class WheelView extends View {

    private static final int CENTER_COLOR = 0xFF333333;
    private static final int ITEM_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private String label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in px, set to twice the text size by setTextSize.
     */
    int itemHeight;
    /** Pixels the items are moved from their rest position; below half an item either way. */
    private int offset;
    /**
     * Scroller y already applied; computeScroll passes on only the change since then, and fling
     * and justify reset it because their scrolls start at 0.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so its negation is the downward
                // finger move.
                scrollItems((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Limits are effectively unbounded; the wheel's ends are enforced in scrollItems,
                // which stops the scroller there.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the index inside the new item count without notifying listeners; an empty adapter
        // gives 0.
        currentItem = clamp(currentItem);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        itemHeight = px * 2;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to the item, held within the adapter's range, and tells the changing listeners.
     */
    public void setCurrentItem(int index) {
        // Stops a running fling or settle so it cannot move the wheel off the new item.
        scroller.forceFinished(true);
        offset = 0;
        select(clamp(index));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, count() - 1));
    }

    private void select(int index) {
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Only a real change notifies, so setting the same item again is silent.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * Moves the items by dy px (down is positive); the item nearest the middle becomes current.
     * A wheel that is not cyclic stops at its first and last item.
     */
    private void scrollItems(int dy) {
        int n = count();
        if (n == 0) {
            return;
        }
        offset += dy;
        // Whole rows passed, rounded so the offset keeps within half a row: with itemHeight 40 and
        // offset 50, steps is 1 and offset 10, and the item before the current one moves to the
        // middle.
        int steps = Math.round((float) offset / itemHeight);
        offset -= steps * itemHeight;
        int index = currentItem - steps;
        if (cyclic) {
            // Wraps into 0..n-1: with 12 items, -1 becomes 11 and 12 becomes 0.
            index = (index % n + n) % n;
        } else if (index < 0 || (index == 0 && offset > 0)) {
            index = 0;
            offset = 0;
            scroller.forceFinished(true);
        } else if (index > n - 1 || (index == n - 1 && offset < 0)) {
            index = n - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        select(index);
    }

    /** Settles the current item in the middle. */
    private void justify() {
        if (offset != 0) {
            lastScrollY = 0;
            // Scrolls back by the leftover offset over 300 ms; the offset shrinks toward 0 without
            // crossing half a row, so the current item stays.
            scroller.startScroll(0, 0, 0, -offset, 300);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollY);
            lastScrollY = y;
            // A fling that stops between rows is followed by a settle; when the settle itself ends
            // the offset is back to 0, so the next justify does nothing.
            if (scroller.isFinished()) {
                justify();
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            // Keeps a scrolling parent from intercepting the wheel's vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        // A fling started by this up event leaves the scroller running, so settling waits until
        // computeScroll sees it end.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width in digit widths: longest item, label, plus 2; a 4-digit year with a 1-character
        // label gives 7.
        int chars = (adapter == null ? 0 : adapter.getMaximumLength()) + (label == null ? 0 : label.length()) + 2;
        int width = (int) (paint.measureText("0") * chars) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setColor(LINE_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        // One extra row beyond each edge shows items sliding in by offset; with 5 visible items i
        // runs from -3 to 3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && n > 0) {
                index = (index % n + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0 && label != null) {
                text += label;
            }
            paint.setColor(i == 0 ? CENTER_COLOR : ITEM_COLOR);
            canvas.drawText(text, centerX, centerY + i * itemHeight + offset + baseline, paint);
        }
    }
}
