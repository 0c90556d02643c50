package seldevex.aiya.com.raltatra.view;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.view.addresslist.SideBar;
import seldevex.aiya.com.raltatra.view.swich.SwitchButton;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private static void touch(View v, int action, float y) {
        MotionEvent ev = MotionEvent.obtain(0, 0, action, 5, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void sideBarGivesLetterAndIndexForTouchPosition() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication(), null);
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
        touch(sideBar, MotionEvent.ACTION_MOVE, 8);
        touch(sideBar, MotionEvent.ACTION_MOVE, 125);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("M", dialog.getText().toString());
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);
        touch(sideBar, MotionEvent.ACTION_UP, 265);
        assertEquals("[A0, M12, #26]", got.toString());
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
        button.setChecked(false);
        assertEquals(0, calls[0]);
        button.setChecked(true);
        button.setChecked(true);
        assertEquals(1, calls[0]);
    }
}
