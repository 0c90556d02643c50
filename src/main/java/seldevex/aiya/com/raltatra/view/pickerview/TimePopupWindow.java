/*
 * Time picker popup driven by WheelTime, which finds and fills the wheels in the inflated layout;
 * the type decides which wheels show. showAtLocation loads the wheels from a Date before showing,
 * and submit parses the wheels' text back into a Date for the listener.
 */
package seldevex.aiya.com.raltatra.view.pickerview;

import android.content.Context;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelTime;

/**
 * Bottom popup with date or time wheels. Submit reports the picked time and closes it.
 */
public class TimePopupWindow extends PickerPopupWindow {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    private WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context, R.layout.pickerview_timepicker);
        wheelTime = new WheelTime(rootView, type);
        // Needed before showAtLocation, since setPicker derives the wheel text size from it.
        wheelTime.screenheight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets the wheels to date, then shows the popup.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, like the month wheel's index; WheelTime turns year and day
        // into indices itself.
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    protected void submit() {
        if (timeSelectListener != null) {
            try {
                // Same pattern WheelTime.getTime builds, parsed in the default time zone; if
                // parsing fails the listener is not called.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(wheelTime.getTime());
                timeSelectListener.onTimeSelect(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
