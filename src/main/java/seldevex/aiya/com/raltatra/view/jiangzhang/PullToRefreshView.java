/*
 * Keeps a refresh header as child 0, hidden above the content by a negative top margin equal to
 * its measured height. Touch handling takes over a downward drag only while child 1 cannot scroll
 * up, then reveals the header by half the finger distance and flips between pull and release
 * states. Releasing once the header is fully shown calls headerRefreshing, which notifies the
 * listener, and the caller ends the refresh with onHeaderRefreshComplete, which hides the header
 * again.
 */
package seldevex.aiya.com.raltatra.view.jiangzhang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

/**
 * 下拉刷新: 头部在第一个子 View 之上, 内容滚到顶部时下拉露出.
 * setEnabled(false) 只关闭手势下拉, headerRefreshing() 仍然可以刷新.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * While state is REFRESHING both touch handlers return false right away.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    private OnHeaderRefreshListener onHeaderRefreshListener;
    private View header;
    private View progress;
    private TextView stateText;
    private TextView updatedText;
    private int headerHeight;
    private int state = PULL_TO_REFRESH;
    private float downY;
    /**
     * Platform drag threshold in px; smaller downward moves are not taken as a pull.
     */
    private final int touchSlop;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_view_header, this, false);
        progress = header.findViewById(R.id.pull_to_refresh_view_progress);
        stateText = (TextView) header.findViewById(R.id.pull_to_refresh_view_text);
        updatedText = (TextView) header.findViewById(R.id.pull_to_refresh_view_updated_at);
        stateText.setText("下拉刷新");
        // UNSPECIFIED specs let the header report its natural height before any layout pass.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        addView(header, lp);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        updatedText.setText(lastUpdated);
    }

    /** 显示刷新中的头部并通知监听 */
    public void headerRefreshing() {
        state = REFRESHING;
        // Margin 0 shows the whole header, also when this is called from code with no drag.
        setHeaderTopMargin(0);
        progress.setVisibility(View.VISIBLE);
        stateText.setText("正在刷新...");
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        setLastUpdated(lastUpdated);
        state = PULL_TO_REFRESH;
        progress.setVisibility(View.GONE);
        stateText.setText("下拉刷新");
        setHeaderTopMargin(-headerHeight);
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = topMargin;
        header.setLayoutParams(lp);
    }

    private boolean contentAtTop() {
        // Child 0 is the header, so child 1 is the content; with no content the view counts as at
        // the top.
        return getChildCount() < 2 || !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state == REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the child, so onTouchEvent
                // gets the moves that follow.
                return ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state == REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // True keeps the gesture here when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the drag is added to the hidden margin: with a 60 px header and a 150 px
                // drag, -60 + 75 gives 15, which is at least 0, so the state becomes release; the
                // margin never goes past one header height.
                int topMargin = Math.min(-headerHeight + (int) ((ev.getY() - downY) / 2), headerHeight);
                // Dragging back above the start stops at the fully hidden position.
                setHeaderTopMargin(Math.max(topMargin, -headerHeight));
                state = topMargin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                stateText.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    headerRefreshing();
                } else {
                    // Released before the header was fully shown, so it is hidden again without a
                    // refresh.
                    setHeaderTopMargin(-headerHeight);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
