/*
 * Extends the swipe list with a header whose height follows vertical drags at the top of the list,
 * and a footer text that triggers load-more. Touches go through this class's onTouchEvent first,
 * which resizes the header, then on to SwipeMenuListView's, which handles row swipes. mRefreshing
 * and mLoading block further listener calls until stopRefresh and stopLoadMore clear them. Menu
 * creators and click listeners of the swu types are adapted to the base types, which relies on
 * newMenu producing the swu SwipeMenu.
 */
package seldevex.aiya.com.raltatra.view.swu.pulltorefreshswipemenulistviewsample;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuListView;
import seldevex.aiya.com.raltatra.view.swu.swipemenulistview.SwipeMenu;
import seldevex.aiya.com.raltatra.view.swu.swipemenulistview.SwipeMenuCreator;

/**
 * A SwipeMenuListView with a pull-down refresh header (always list position 0) and an optional
 * "load more" footer. Pulling the header past its height and letting go calls onRefresh until
 * stopRefresh; scrolling to the footer or clicking it calls onLoadMore until stopLoadMore.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView implements AbsListView.OnScrollListener {

    /**
     * The header grows by finger travel divided by this; a 90 px drag adds 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;

    private final View mHeaderContainer;
    private final View mHeaderProgress;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * Height of the header content from its layout: the release threshold for a refresh and the
     * height the header holds while refreshing.
     */
    private final int mHeaderHeight;
    private final TextView mFooter;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * -1 means no reference point yet; the next event sets one, which covers gestures whose
     * ACTION_DOWN went to a child.
     */
    private float mLastY = -1;
    private IXListViewListener mListener;
    /**
     * Separate from the base class's listener; the onMenuItemClick override forwards to it.
     */
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        mHeaderContainer = header.findViewById(R.id.xlistview_header_container);
        mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        mHeaderHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        // Added as not selectable and before any adapter, so the header is position 0 and cannot
        // be clicked.
        addHeaderView(header, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        // A 60 px header gives 15 px of padding on every side.
        int padding = mHeaderHeight / 4;
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // Guards against adding the footer twice or removing one that isn't there.
        if (enable == mPullLoadEnable) {
            return;
        }
        mPullLoadEnable = enable;
        if (enable) {
            addFooterView(mFooter, null, false);
        } else {
            removeFooterView(mFooter);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void stopRefresh() {
        // Cleared before resetHeaderHeight, so the header slides to 0 instead of holding at full
        // height.
        mRefreshing = false;
        mHeaderProgress.setVisibility(GONE);
        mHeaderHint.setText("下拉刷新");
        resetHeaderHeight();
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    public void setMenuCreator(final SwipeMenuCreator menuCreator) {
        super.setMenuCreator(new seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuCreator() {
            @Override
            public void create(seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenu menu) {
                // The cast holds because newMenu below creates the swu SwipeMenu for every row.
                menuCreator.create((SwipeMenu) menu);
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    protected seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenu newMenu() {
        return new SwipeMenu(getContext());
    }

    @Override
    protected boolean onMenuItemClick(int position, seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenu menu, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(position, (SwipeMenu) menu, index);
        }
        // Always false, so the base list closes the menu after every click.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only at the top: grows the header on a downward pull, or resizes it either way
                // once it is showing.
                if (mPullRefreshEnable && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (dy / OFFSET_RATIO));
                    // Keeps the list pinned at the top while the header changes height.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A header pulled taller than its content height starts a refresh, unless one is
                // already running.
                if (mPullRefreshEnable && !mRefreshing && getHeaderHeight() > mHeaderHeight) {
                    mRefreshing = true;
                    mHeaderProgress.setVisibility(VISIBLE);
                    mHeaderHint.setText("正在加载...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                // Runs on every release, with or without a refresh: it collapses the header, or
                // holds it at full height while refreshing.
                resetHeaderHeight();
                break;
        }
        // Passes every event on, so row swipes and ListView scrolling still work.
        return super.onTouchEvent(ev);
    }

    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        params.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(params);
        if (!mRefreshing) {
            // Compares the unclamped height; while refreshing the hint is left alone so the
            // loading text stays.
            mHeaderHint.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    /** Slides the header back: to its full height while refreshing, else out of sight. */
    private void resetHeaderHeight() {
        // Starts from the current height, e.g. 150 px sliding to 60 while refreshing or to 0
        // otherwise, over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getHeaderHeight(), mRefreshing ? mHeaderHeight : 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void startLoadMore() {
        // Ignored while a load runs or the footer is off, so clicks and scroll stops can't start
        // two loads.
        if (mPullLoadEnable && !mLoading) {
            mLoading = true;
            mFooter.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the last row, the
        // footer if enabled, is on screen as scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
