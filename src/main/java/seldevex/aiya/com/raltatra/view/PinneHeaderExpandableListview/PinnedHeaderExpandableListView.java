/*
 * An ExpandableListView that keeps the header of the first visible group drawn at the top. When
 * the next group's row comes up under the header, the header is pushed up. A tap on the pinned
 * header acts as a tap on that group. setOnHeaderUpdateListener supplies the header view once;
 * after each draw of the rows, refreshHeader binds, measures and places it, and dispatchDraw draws
 * it over the rows. dispatchTouchEvent uses the same visible flag and offset to decide whether a
 * touch lands on the header.
 */
package seldevex.aiya.com.raltatra.view.PinneHeaderExpandableListview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * 组头悬停的 ExpandableListView: 顶部画出当前第一个可见组的组头, 下一组到达时被顶上去;
 * 点击悬停组头等同点击该组
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private View header;
    /**
     * -1 means no group is bound to the header yet, which forces binding on the next draw.
     */
    private int headerGroup = -1;
    /**
     * Zero or negative: how far the header is pushed above the top.
     */
    private int headerOffset;
    private boolean headerVisible;
    private boolean headerTouched;
    private float downY;
    /**
     * Movement beyond this distance turns a header tap into a scroll.
     */
    private final int touchSlop;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // The header view is fetched once here and reused for every group.
        header = listener == null ? null : listener.getPinnedHeader();
        // Clearing the bound group makes the new header get its content on the next draw.
        headerGroup = -1;
        invalidate();
    }

    /** 按第一个可见组更新组头内容和被顶起的偏移 */
    private void refreshHeader() {
        headerVisible = false;
        // The header stays hidden while there is no header, no row or no width.
        if (header == null || getChildCount() == 0 || getWidth() == 0) {
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        // The group of the top visible row, whether that row is a group or a child row.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisible));
        if (group < 0) {
            return;
        }
        // Binding and measuring happen only when the top group changes, not on every frame.
        if (group != headerGroup) {
            headerGroup = group;
            headerUpdateListener.updatePinnedHeader(header, group);
            // The header takes the list's exact width and its own natural height.
            header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        int headerHeight = header.getHeight();
        headerOffset = 0;
        if (group + 1 < getExpandableListAdapter().getGroupCount()) {
            // The next group's row as an index among the visible children.
            int nextGroupChild = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisible;
            // Index 0 would be the top row itself, and an index past the last child is off screen;
            // neither pushes the header.
            if (nextGroupChild > 0 && nextGroupChild < getChildCount()) {
                int nextTop = getChildAt(nextGroupChild).getTop();
                // With a 50 px header and the next group's row top at 30, the offset is -20, so
                // the header is drawn 20 px higher.
                if (nextTop < headerHeight) {
                    headerOffset = nextTop - headerHeight;
                }
            }
        }
        headerVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it sits on top of them.
        super.dispatchDraw(canvas);
        refreshHeader();
        if (headerVisible) {
            canvas.save();
            canvas.translate(0, headerOffset);
            header.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pinned area is the header height shifted by the offset, so a half pushed-up header
        // catches fewer touches; when the header is not visible, header is never read.
        boolean onHeader = headerVisible && ev.getY() < headerOffset + header.getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press that starts on the header can become a header tap.
                headerTouched = onHeader;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the slop the gesture is a scroll and goes to the list as usual.
                if (headerTouched && Math.abs(ev.getY() - downY) > touchSlop) {
                    headerTouched = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (headerTouched && onHeader) {
                    headerTouched = false;
                    // 取消下面那一行的点击, 改为点击悬停的组
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Uses the group's flat position and id so the list's normal group click
                    // handling runs, including expand, collapse and the group click listener.
                    performItemClick(header, getFlatListPosition(getPackedPositionForGroup(headerGroup)),
                            getExpandableListAdapter().getGroupId(headerGroup));
                    return true;
                }
                headerTouched = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                headerTouched = false;
                break;
        }
        // Every other event goes to the list unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
