/*
 * Abstract base for one calendar cell view; subclasses store its time, set from a long and read
 * back as a Date, and implement event().
 */
package seldevex.aiya.com.raltatra.view.calendar;

import android.content.Context;
import android.view.View;

import java.util.Date;

/**
 * 日历中的一格
 */
public abstract class CalendarItemView extends View {

    public CalendarItemView(Context context) {
        super(context);
    }

    public abstract void event();

    public abstract void setTime(long time);

    public abstract Date getTime();
}
