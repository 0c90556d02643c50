/*
 * A LinearLayout that builds the calendar grid of DayView cells with 1-pixel divider views, and
 * owns a CalendarController to which it hands its handler. The controller works out timestamps and
 * records and posts messages. The handler forwards them to setDate, which copies timestamps into
 * the cells, or to setEvent, which lets each cell refresh. Row height is mHeight / mLine, so the
 * grid is built during measurement once a height is known, and setLine rebuilds it for a new row
 * count. Clicking a cell shows its date in a short toast.
 */
package seldevex.aiya.com.raltatra.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raltatra.baselibrary.util.other.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class CalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Pixel sizes from the latest measure pass, as returned by UIUtil.measure.
     */
    public int mHeight = 0;
    public int mWidth = 0;
    public CalendarController controller;
    /**
     * Number of 7-cell rows. The controller reads it through getLine to size timeList.
     */
    private int mLine = 6;
    private Context mContext;
    private List<CalendarItemView> mDayViewList;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CalendarController.CALENDAR_TIME) {
                setDate();
            } else if (msg.what == CalendarController.CALENDAR_EVENT) {
                setEvent();
            }
        }
    };
    private boolean isFirst = true;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The controller's constructor only moves its calendar and sends no message, so the
        // handler cannot reach setDate before mDayViewList is assigned below.
        controller = new CalendarController(mHandler, this);
        mContext = context;
        mDayViewList = new ArrayList<>();
        setBackgroundResource(R.drawable.shape_rili);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = UIUtil.measure(heightMeasureSpec, false, this);
        mWidth = UIUtil.measure(widthMeasureSpec, true, this);
        // Row height comes from mHeight, so cells are built on measure, and rebuilt while the
        // height is still 0. The new cells are measured at once, as no later pass may come.
        if (isFirst || mHeight == 0) {
            createDay();
            controller.createTime();
            isFirst = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Copies timeList into the cells on every visibility change. Before the first measure the
        // list is empty and nothing happens.
        setDate();
    }

    private void setDate() {
        if (mDayViewList != null && mDayViewList.size() > 0) {
            // Cell i takes timeList[i]; createTime fills lines * 7 entries, one per cell.
            for (int i = 0; i < mDayViewList.size(); i++) {
                mDayViewList.get(i).setTime(controller.timeList.get(i));
            }
        }
    }

    private void setEvent() {
        // Each cell rechecks its month and redraws. Used after record data changes.
        for (CalendarItemView view : mDayViewList) view.event();
    }

    /**
     * Rebuilds the cells and gives them times for the new line count.
     */
    public void setLine(int line) {
        mLine = line;
        createDay();
        controller.createTime();
    }

    private void createDay() {
        mDayViewList.clear();
        removeAllViews();
        for (int i = 0; i < mLine; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            // For example, a 600-pixel height with 6 lines gives 100-pixel rows.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight / mLine);
            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                CalendarItemView dayView;
                dayView = new DayView(mContext, this);
                dayView.setOnClickListener(this);
                linearLayout.addView(dayView);
                // The tag is the cell's index (row * 7 + column), the same index it has in
                // mDayViewList and timeList.
                dayView.setTag(i * 7 + j);
                mDayViewList.add(dayView);
                // Vertical dividers go only between columns, 6 per row. Horizontal dividers go
                // only between rows, mLine - 1 in all.
                if (j < 6) {
                    View view0 = new View(mContext);
                    LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                    view0.setLayoutParams(params0);
                    view0.setBackgroundColor(Color.parseColor("#efefef"));
                    linearLayout.addView(view0);
                }
            }
            addView(linearLayout);
            if (i < mLine - 1) {
                View view1 = new View(mContext);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view1.setLayoutParams(params1);
                view1.setBackgroundColor(Color.parseColor("#efefef"));
                addView(view1);
            }
        }
    }

    public int getLine() {
        return mLine;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in createDay is a DayView, so the cast holds. The toast
        // shows the cell's date as yyyy-MM-dd.
        CalendarItemView view = (CalendarItemView) v;
        ToastMaker.showShortToast((new SimpleDateFormat("yyyy-MM-dd")).format(view.getTime()));
    }
}
