package seldevex.aiya.com.raltatra.view.pickerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelTime;

/**
 * Bottom popup with date or time wheels. Submit reports the picked time and closes it.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    private View btnSubmit;
    private View btnCancel;
    private WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);

        View rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_popup, null);
        LayoutInflater.from(context).inflate(R.layout.pickerview_timepicker,
                (ViewGroup) rootView.findViewById(R.id.pickerview_content));
        btnSubmit = rootView.findViewById(R.id.pickerview_submit);
        btnCancel = rootView.findViewById(R.id.pickerview_cancel);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        wheelTime = new WheelTime(rootView, type);
        wheelTime.screenheight = context.getResources().getDisplayMetrics().heightPixels;
        this.setContentView(rootView);
    }

    /**
     * Sets the wheels to date, then shows the popup.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit && timeSelectListener != null) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(wheelTime.getTime());
                timeSelectListener.onTimeSelect(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
