/*
 * Robolectric unit tests that build custom widgets directly on a plain Application, with no server
 * or login. Each test measures, lays out, touches or draws one widget by hand and checks the
 * resulting callbacks, child counts, sizes, pixels or progress. The side bar and switch tests
 * count listener calls. The calendar test measures twice and then attaches the widget to an
 * activity, and the drawing test uses native graphics so real pixels can be read from a bitmap.
 */
package seldevex.aiya.com.raltatra.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.BrushRecordJsonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.addresslist.SideBar;
import seldevex.aiya.com.raltatra.view.calendar.CalendarView;
import seldevex.aiya.com.raltatra.view.fanganpro.LineView;
import seldevex.aiya.com.raltatra.view.recordListView.RecordView;
import seldevex.aiya.com.raltatra.view.swich.SwitchButton;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private static void touch(View v, int action, float y) {
        // Every event is at x=5 with only y varying; recycle returns the event to the pool once it
        // has been sent.
        MotionEvent ev = MotionEvent.obtain(0, 0, action, 5, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void sideBarGivesLetterAndIndexForTouchPosition() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication(), null);
        // 270 px tall; the results fit 10 px per entry, with y=5 giving index 0, y=125 giving 12
        // ("M") and y=265 giving 26 ("#").
        sideBar.layout(0, 0, 20, 270);
        TextView dialog = new TextView(RuntimeEnvironment.getApplication());
        sideBar.setTextView(dialog);
        final List<String> got = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int i) {
                got.add(s + i);
            }
        });
        touch(sideBar, MotionEvent.ACTION_DOWN, 5);
        // y=8 stays on the same entry as y=5, so no second callback fires; the listener is only
        // called when the entry changes.
        touch(sideBar, MotionEvent.ACTION_MOVE, 8);
        touch(sideBar, MotionEvent.ACTION_MOVE, 125);
        // While the finger is down, the dialog shows the current letter.
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("M", dialog.getText().toString());
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);
        touch(sideBar, MotionEvent.ACTION_UP, 265);
        assertEquals("[A0, M12, #26]", got.toString());
        // Lifting the finger hides the dialog, and no callback fires for the UP at the same entry.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    @Test
    public void switchButtonFiresOnlyOnChange() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication(), null);
        final int[] calls = new int[1];
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calls[0]++;
            }
        });
        // The button starts unchecked, so setting false fires nothing, and the second true is also
        // ignored.
        button.setChecked(false);
        assertEquals(0, calls[0]);
        button.setChecked(true);
        button.setChecked(true);
        assertEquals(1, calls[0]);
    }

    private static int exactly(int px) {
        // An EXACTLY measure spec, which forces the given size.
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    /** The month grid keeps one set of rows, of its own month, however often it is built. */
    @Test
    public void calendarKeepsOneGridOfItsMonth() {
        CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication(), null);
        calendar.setOrientation(LinearLayout.VERTICAL);
        // An exact height of 0 means the calendar has no height yet, so measuring builds its rows.
        calendar.measure(exactly(700), exactly(0));
        long first = calendar.controller.timeList.get(0);
        calendar.measure(exactly(700), exactly(0)); // no height yet: the rows are built again
        assertEquals(11, calendar.getChildCount());
        // Rebuilding keeps 11 children and the same first time entry, so the month does not move.
        assertEquals(first, (long) calendar.controller.timeList.get(0));
        calendar.setLine(7);
        // Attaching to an activity runs layout; after setLine(7) the calendar has 13 children.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(calendar); // shown, each cell takes its day
        assertEquals(13, calendar.getChildCount());
    }

    /** A finished chart is plain white, a one-day plan's bar measures, a record may have a decimal duration. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartLineAndRecordViewsDrawTheirValues() {
        Application app = RuntimeEnvironment.getApplication();
        Chart chart = new Chart(app);
        chart.measure(exactly(40), exactly(40));
        chart.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        chart.setChartLittle(100, 3);
        chart.draw(new Canvas(bitmap));
        // Drawn again onto the same bitmap; after the 400 value the centre pixel must be white.
        chart.setChartLittle(400, 3);
        chart.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(20, 20));

        LineView line = new LineView(app, null);
        line.setMax(1);
        line.measure(exactly(100), exactly(10));
        // With max 1 the bar still measures to the full 100 px it was given.
        assertEquals(100, line.getMeasuredWidth());

        RecordView record = new RecordView(app, null);
        BrushRecordJsonBean.DataEntity info = new BrushRecordJsonBean.DataEntity();
        // A decimal duration is accepted; the rating then shows 90, with the fraction dropped.
        info.setDuration("90.5");
        info.setExpectDuration("2");
        info.setYaxian("y");
        info.setShetai("n");
        info.setShukou("n");
        record.setRecordInfo(info);
        assertEquals(90, ((RatingBar) record.findViewById(R.id.record_rating)).getProgress());
    }
}
