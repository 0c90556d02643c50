/*
 * Robolectric tests of the time picker's wheels: one sets a date on an HOURS_MINS WheelTime and
 * expects the full date and time back, the other drags a numeric WheelView with synthetic touches
 * and checks the item it settles on.
 */
package seldevex.aiya.com.raltatra.view.pickerview.lib;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.pickerview.TimePopupWindow;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelRulesTest {

    @Test
    public void wheelTimeGivesFullDateTimeEvenForHoursMins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View view = LayoutInflater.from(app).inflate(R.layout.pickerview_timepicker, null);
        WheelTime wheelTime = new WheelTime(view, TimePopupWindow.Type.HOURS_MINS);
        wheelTime.screenheight = 800;
        // Months are zero-based here: month 1 reads back as "02", and day 29 is kept because 2016
        // is a leap year.
        wheelTime.setPicker(2016, 1, 29, 7, 5);
        assertEquals("2016-02-29 07:05", wheelTime.getTime());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-02-29 07:05"),
                new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(wheelTime.getTime()));
        // 2017 is no leap year: the day wheel shrinks to 28 and keeps the last day.
        ((WheelView) view.findViewById(R.id.year)).setCurrentItem(2017 - 1900);
        // The year wheel's index is the year minus 1900, so 117 selects 2017.
        assertEquals("2017-02-28 07:05", wheelTime.getTime());
    }

    @Test
    public void draggingTheWheelPicksTheItemInTheMiddle() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
        wheel.setAdapter(new NumericWheelAdapter(0, 59));
        wheel.setCurrentItem(10);
        drag(wheel, -3 * wheel.itemHeight);
        assertEquals(13, wheel.getCurrentItem());
        // From 13, twenty items down would reach -7; a non-cyclic wheel stops at item 0.
        drag(wheel, 20 * wheel.itemHeight);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(1);
        drag(wheel, 3 * wheel.itemHeight);
        // Once cyclic, three items down from 1 is -2, which wraps to 58 among the 60 items 0..59.
        assertEquals(58, wheel.getCurrentItem());
    }

    private static void drag(View v, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, 0, 1000);
        // The second move repeats the same y 300 ms later, so the finger is at rest before it
        // lifts.
        touch(v, MotionEvent.ACTION_MOVE, 100, 1000 + dy);
        touch(v, MotionEvent.ACTION_MOVE, 400, 1000 + dy);
        touch(v, MotionEvent.ACTION_UP, 450, 1000 + dy);
    }

    private static void touch(View v, int action, long time, float y) {
        // Every event has down time 0, so the four events form one gesture.
        MotionEvent ev = MotionEvent.obtain(0, time, action, 5, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
