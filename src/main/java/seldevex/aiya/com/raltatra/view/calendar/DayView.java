/*
 * One grid cell. It draws its day number and, for days up to today, an icon chosen by how many
 * records that date has, plus a frame around today. setTime stores the day; event hides cells
 * outside the controller's month and invalidates. onDraw looks up the controller's recordList
 * through the parent CalendarView, using the same "yyyy-MM-dd" key format that setData writes. The
 * icon's size comes from the measured cell size in getNewBitmap.
 */
package seldevex.aiya.com.raltatra.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.util.other.MyCalendar;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.R;

public class DayView extends CalendarItemView {
    /**
     * Set to the time the cell is created and used as "today". Only its hour, minute and second
     * are changed later, in isOtherDay.
     */
    private MyCalendar mCurrentDate = new MyCalendar();
    private MyCalendar mCalendar;

    private int brushNum = 0;

    private int mHeight = 0;
    private int mWidth = 0;

    private CalendarView mCalendarView;
    private Date mDate = new Date();
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Paint mPaint = new Paint();
    private boolean otherDay;
    

    public DayView(Context context, CalendarView calendarView) {
        super(context);
        mPaint.setAntiAlias(true);
        mCalendar = new MyCalendar();
        mCalendarView = calendarView;
        // Width 0 with weight 1, so the seven cells in a row share what the 1-pixel dividers
        // leave.
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int r;
        mPaint.setColor(Color.parseColor("#dadada"));
        mPaint.setStyle(Paint.Style.FILL);
        // The radius is a third of the shorter side. For example, a 120 × 90 cell gives r = 30 and
        // a drawn circle of radius 20.
        if (mWidth > mHeight) {
            r = mHeight / 3;
        } else {
            r = mWidth / 3;
        }
        canvas.drawCircle(mWidth / 2, mHeight / 2, r - 10, mPaint);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setTextSize(mWidth * 0.22f);
        // Day number near the top-left, in text sized at 22% of the cell width.
        canvas.drawText(mCalendar.get(Calendar.DAY_OF_MONTH) + "", mWidth * 0.15f, mHeight * 0.3f, mPaint);
        // Days after today get only the grey circle and the number, with no icon and no today
        // frame.
        if (!isOtherDay() && mCalendarView.controller.recordList != null){
            mDate.setTime(mCalendar.getTimeInMillis());
            List<SelfEntity> recordList = mCalendarView.controller.recordList.get(mFormat.format(mDate));
            Bitmap bitmap = null;
            // 设置图标
            if (recordList != null && recordList.size() > 0) {
                // The icon depends on the count: 0 or 1 record gives cha, 2 gives liang, 3 or more
                // gives you. The grey-circle branch below runs only if decoding returns null.
                if (recordList.size() == 2) {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.liang);
                } else if (recordList.size() < 2) {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.cha);
                } else if (recordList.size() > 2) {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.you);
                }
            } else {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.cha);
            }
            // 画图标
            if (bitmap != null) {
                // 得到新的图片
                Bitmap newBitmap = getNewBitmap(bitmap);
                // The decoded source is no longer needed once the scaled copy exists. The copy is
                // drawn centred on the cell.
                bitmap.recycle();
                int w = newBitmap.getWidth() / 2;
                int h = newBitmap.getHeight() / 2;
                canvas.drawBitmap(newBitmap, mWidth / 2 - w, mHeight / 2 - h, mPaint);
            } else {
                mPaint.setColor(Color.parseColor("#dadada"));
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mWidth / 2, mHeight / 2, r - 10, mPaint);
            }
            // 圈出今天
            if (isCurrentDay()) {
                mPaint.setColor(Color.parseColor("#facf1a"));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(5);
                canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            }
        }
    }

    /**
     * Scales to a square of side 2p - 20, where p is a third of the shorter side, matching the
     * circle's diameter 2(r - 10). For example, a 90-pixel short side gives p = 30 and a 40 × 40
     * icon.
     */
    private Bitmap getNewBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int p;
        if (mWidth > mHeight) {
            p = mHeight / 3;
        } else {
            p = mWidth / 3;
        }
        int newWidth = p * 2 - 20;
        int newHeight = p * 2 - 20;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = UIUtil.measure(heightMeasureSpec, true, this);
        mWidth = UIUtil.measure(widthMeasureSpec, false, this);
    }

    @Override
    public void event() {
        if (mCalendar != null) {
            if (!isCurrentMonth()) {
                // INVISIBLE keeps the cell's space, so the grid keeps its shape.
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
            invalidate();
        }
    }

    @Override
    public void setTime(long time) {
        // event() already invalidates, so the call after it only asks for a second redraw.
        mCalendar.setTimeInMillis(time);
        event();
        invalidate();
    }

    @Override
    public Date getTime() {
        return mCalendar.getTime();
    }

    /**
     * 是不是现在的这一天
     */
    public boolean isCurrentDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH) == mCurrentDate.get(Calendar.DAY_OF_MONTH) && mCalendar.get(Calendar.MONTH) == mCurrentDate.get(Calendar.MONTH);
    }

    /**
     * 是不是现在的这个月
     */
    public boolean isCurrentMonth() {
        // Compares months only, against the month the controller shows, not years.
        return mCalendar.get(Calendar.MONTH) == mCalendarView.controller.currentCalendar.get(Calendar.MONTH);
    }

    /**
     * Sets both calendars to 01:01:01 so only the dates decide, and returns true for any day after
     * today. It changes both in place, so getTime afterwards returns 01:01:01 of that day.
     */
    public boolean isOtherDay(){
        mCalendar.set(Calendar.HOUR_OF_DAY, 1);
        mCurrentDate.set(Calendar.HOUR_OF_DAY, 1);
        mCalendar.set(Calendar.MINUTE, 1);
        mCurrentDate.set(Calendar.MINUTE, 1);
        mCalendar.set(Calendar.SECOND, 1);
        mCurrentDate.set(Calendar.SECOND, 1);
        return mCalendar.getTimeInMillis() > mCurrentDate.getTimeInMillis();
    }
}
