package seldevex.aiya.com.raltatra.view.pickerview.lib;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.pickerview.TimePopupWindow;

/**
 * Drives the year, month, day, hour and min wheels inside a view. Wheels the type does not show
 * are hidden but still hold a value, so getTime always gives a full date and time.
 */
public class WheelTime {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /** Screen height in px; the wheel text size follows it. Set it before setPicker. */
    public int screenheight;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;

    public WheelTime(View view, TimePopupWindow.Type type) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
        int dateVisibility = type == TimePopupWindow.Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE;
        int timeVisibility = type == TimePopupWindow.Type.HOURS_MINS ? View.VISIBLE : View.GONE;
        wv_year.setVisibility(dateVisibility);
        wv_month.setVisibility(dateVisibility);
        wv_day.setVisibility(dateVisibility);
        wv_hours.setVisibility(timeVisibility);
        wv_mins.setVisibility(timeVisibility);
        wv_year.setLabel("年");
        wv_month.setLabel("月");
        wv_day.setLabel("日");
        wv_hours.setLabel("时");
        wv_mins.setLabel("分");
        OnWheelChangedListener dayCount = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(dayCount);
        wv_month.addChangingListener(dayCount);
    }

    /**
     * @param month 0-based, as Calendar.MONTH
     */
    public void setPicker(int year, int month, int day, int h, int m) {
        int textSize = screenheight / 100 * 3;
        for (WheelView wheel : new WheelView[]{wv_year, wv_month, wv_day, wv_hours, wv_mins}) {
            wheel.setTextSize(textSize);
        }
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        updateDays();
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setCurrentItem(month);
        wv_day.setCurrentItem(day - 1);
        wv_hours.setCurrentItem(h);
        wv_mins.setCurrentItem(m);
    }

    /** The day wheel gets as many days as the picked month has. */
    private void updateDays() {
        Calendar calendar = new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    /**
     * The picked time as "yyyy-MM-dd HH:mm", e.g. "2016-02-29 07:05".
     */
    public String getTime() {
        return (START_YEAR + wv_year.getCurrentItem()) + "-"
                + wv_month.getAdapter().getItem(wv_month.getCurrentItem()) + "-"
                + wv_day.getAdapter().getItem(wv_day.getCurrentItem()) + " "
                + wv_hours.getAdapter().getItem(wv_hours.getCurrentItem()) + ":"
                + wv_mins.getAdapter().getItem(wv_mins.getCurrentItem());
    }
}
