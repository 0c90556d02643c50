/*
 * Intercepts horizontal drags on rows that have a menu and feeds them to that row's
 * SwipeMenuLayout, while vertical drags stay with the ListView's scrolling. ACTION_DOWN picks the
 * touched row and closes any other open one; a move past the touch slop that is more horizontal
 * than vertical turns the gesture into a swipe; the release settles the row open or shut.
 * setAdapter wraps the given adapter so every row comes back inside a SwipeMenuLayout with a menu
 * from the creator. mTouchView holds state for one gesture and mOpenView across gestures.
 */
package seldevex.aiya.com.raltatra.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows open a menu (built by the SwipeMenuCreator) when swiped left. A menu
 * click reports the row's adapter position, the menu and the item index; returning false closes
 * the menu. Only one row stays open.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Distance in px a touch must travel before it counts as a drag, scaled for the screen.
     */
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private SwipeMenuLayout mTouchView;
    /**
     * The row last settled open; it is closed when a touch goes down on a different row.
     */
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter therefore returns the wrapper rather than the adapter passed in;
        // getWrappedAdapter reaches that one.
        super.setAdapter(new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /** The menu object handed to the creator for a new row. */
    protected SwipeMenu newMenu() {
        // Subclasses override this to give the creator a menu of their own subtype.
        return new SwipeMenu(getContext());
    }

    /** @return true to keep the menu open */
    protected boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // With no listener the result is false, so the menu closes after a click.
        return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition gives -1 off any row and getChildAt then returns null, leaving
                // mTouchView null. The subtraction maps an adapter position to a child index among
                // the visible rows.
                View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchView = row instanceof SwipeMenuLayout && ((SwipeMenuLayout) row).hasMenu()
                        ? (SwipeMenuLayout) row : null;
                // Touching the open row again leaves it open, so the drag continues from its open
                // offset.
                if (mOpenView != null && mOpenView != mTouchView) {
                    mOpenView.close();
                    mOpenView = null;
                }
                if (mTouchView != null) {
                    mTouchView.beginSwipe();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchView != null && isHorizontalSwipe(ev)) {
                    // Taking the events here keeps the rest of the gesture from the row's
                    // children.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mSwiping && isHorizontalSwipe(ev)) {
                        mSwiping = true;
                        // Keeps ancestors such as a scrolling parent from taking the gesture away.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // A cancel copy ends ListView's own press, click and scroll tracking for
                        // this gesture, so the row is not clicked or scrolled as well.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (mSwiping) {
                        // Distance is measured from the down point, not the last move, because
                        // swipe adds it to the offset saved at down.
                        mTouchView.swipe(ev.getX() - mDownX);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSwiping) {
                        mSwiping = false;
                        // Only a row that settled open is remembered.
                        if (mTouchView.settle()) {
                            mOpenView = mTouchView;
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // With a slop of 16 px, a move of dx 20 and dy 10 is a swipe, while dx 20 and dy 25 is
        // not.
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout; everything else is passed on.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views come from this adapter, so they are SwipeMenuLayouts or null.
            SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
            View content = mAdapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            // Either the inner adapter reused the old content view, so the layout is reset and
            // kept, or it built a new one, so a new layout and menu are made around it.
            if (layout == null || content != layout.getContentView()) {
                SwipeMenu menu = newMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            } else {
                // Shuts the menu instantly, since a recycled row may have been left open.
                layout.reset();
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the inner adapter, so its change notifications reach the
            // ListView unchanged.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
