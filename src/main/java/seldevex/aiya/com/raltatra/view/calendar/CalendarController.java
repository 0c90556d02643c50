/*
 * Holds the month CalendarView shows and the data its cells draw from. syncCalendar moves
 * currentCalendar to the first day of a month. createTime then fills timeList with one millisecond
 * timestamp per grid cell, keeps the first and end times, and sends CALENDAR_TIME to the view's
 * handler. setData groups records by their "yyyy-MM-dd" day in recordList and sends CALENDAR_EVENT
 * so cells refresh. The constructor only runs syncCalendar(0); createTime is called later by the
 * view.
 */
package seldevex.aiya.com.raltatra.view.calendar;

import android.os.Handler;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarController {
    // 日历
    public MyCalendar currentCalendar;
    private Date mDate;
    private SimpleDateFormat mFormat;
    public Map<String, List<SelfEntity>> recordList;
    public List<Long> timeList;
    private MyCalendar mCalendar;
    private Gson mGson;
    // 控件
    private CalendarView mCalendarView;
    private Handler mHandler;

    /**
     * Message codes: CalendarView's handler maps CALENDAR_TIME to setDate and CALENDAR_EVENT to
     * setEvent.
     */
    public static int CALENDAR_TIME = 0;
    public static int CALENDAR_EVENT = 1;
    /**
     * Millisecond strings for the first cell and for one day past the last cell, returned by
     * getMonth.
     */
    private String startTime;
    private String endTime;

    // 创建数据
    public CalendarController(Handler handler, CalendarView calendarView) {
        mDate = new Date();
        mFormat = new SimpleDateFormat("yyyy-MM-dd");
        recordList = new HashMap<>();
        timeList = new ArrayList<>();
        mCalendar = new MyCalendar();
        mGson = new Gson();
        mCalendarView = calendarView;
        mHandler = handler;
        syncCalendar(0);
    }

    // 创建时间数据
    public void createTime() {
        timeList.clear();
        // One entry per cell, so 6 lines give 42 timestamps.
        int count = mCalendarView.getLine() * 7;
        // 判断需不需要设置左右
        int up;
        // With up to 6 lines the grid begins in the month's first week. With more lines, up =
        // getLeft() / 2 extra weeks come before it.
        if (mCalendarView.getLine() <= 6) {
            up = 0;
        } else {
            up = mCalendarView.getLeft() / 2;
        }
        // mCalendar回到显示月份的一号，得到1号是星期几
        mCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK minus 1 is the count of earlier-month days in the first row. For example, a
        // 1st on a Wednesday (4 in the standard numbering) gives 3 such days.
        firstDayOfWeek--;
        int lastMonthDay = firstDayOfWeek + up * 7;// 1号之前要显示的天数
        mCalendar.add(Calendar.DATE, -lastMonthDay);
        // 第一天
        String startTime = mCalendar.getTimeInMillis() + "";
        // 获取天数
        for (int i = 0; i < count; i++) {
            timeList.add(mCalendar.getTime().getTime());
            mCalendar.add(Calendar.DATE, 1);
        }
        // 最后一天
        String endTime = mCalendar.getTimeInMillis() + "";
        this.startTime = startTime;
        this.endTime = endTime;
        // This message is what makes the view copy timeList into its cells.
        mHandler.sendEmptyMessage(CALENDAR_TIME);
    }

    public void next() {
        syncCalendar(1);
        createTime();
    }

    public void last() {
        syncCalendar(-1);
        createTime();
    }

    /**
     * 同步显示的日期的日历
     */
    private void syncCalendar(int change) {
        if (currentCalendar == null) {
            currentCalendar = new MyCalendar();
            // The day is set to 1 before months are added, so the add always lands on the target
            // month's first day instead of clamping a day such as the 31st.
            currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        currentCalendar.add(Calendar.MONTH, change);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
    }

    // 设置数据
    public void setData(List<SelfEntity> data) {
        if (data != null && data.size() > 0) {
            recordList.clear();
            List<SelfEntity> rList;
            for (SelfEntity dataEntity : data) {
                // getStartTime holds seconds as a decimal string, so it is scaled to milliseconds.
                // A non-numeric value throws NumberFormatException.
                mDate.setTime(Long.parseLong(dataEntity.getStartTime()) * 1000);
                rList = recordList.get(mFormat.format(mDate));
                // The first record for a day creates that day's list. Later records are appended
                // to it, in input order.
                if (rList == null) {
                    rList = new ArrayList<>();
                    rList.add(dataEntity);
                    recordList.put(mFormat.format(mDate), rList);
                } else {
                    rList.add(dataEntity);
                }
            }
            mHandler.sendEmptyMessage(CALENDAR_EVENT);
        } else {
            // A null or empty list clears every mark but still notifies the view, so cells redraw
            // without icons.
            recordList.clear();
            mHandler.sendEmptyMessage(CALENDAR_EVENT);
        }

    }

    /**
     * Both are null until createTime has run once.
     */
    public String[] getMonth() {
        return new String[]{startTime, endTime};
    }
}
