/*
 * Drives the reminder screens end to end under Robolectric. Each test logs in through Steps, opens
 * the reminder list and adds reminders with add(). It then checks the rows shown, the RemindInfo
 * records in the xUtils database, the alarms held by the shadow AlarmManager and the notifications
 * posted when those alarms are fired. Alarms are checked only after leave(), which pauses the list
 * as the user does on the way out. Expected trigger times come from at(), which rebuilds the next
 * alarm from the wall clock. The database behind RemindModlImp.mDb outlives each test, so
 * freshDatabase empties it first.
 */
package seldevex.aiya.com.raltatra.jobs12;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;
import com.raltatra.baselibrary.util.other.MyCalendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.util.Calendar;
import java.util.List;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.M.realize.personal.RemindModlImp;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.ActivitySplash;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelView;
import seldevex.aiya.com.raltatra.view.swich.SwitchButton;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static seldevex.aiya.com.raltatra.jobs12.Steps.text;

/** Job 35: reminders kept in the xUtils3 database, alarms set on leaving the list, the notification it fires. */
@RunWith(RobolectricTestRunner.class)
public class RemindJobsTest {
    /**
     * DAYS[d - 1] maps day number d to its toggle, where 1..7 are MyCalendar weekday numbers and 8
     * is w_8. Adding with no day tapped stores "8-". Tapping 8 and then a weekday stores only that
     * weekday. So w_8 starts selected, and a tap turns it off.
     */
    private static final int[] DAYS = {R.id.w_1, R.id.w_2, R.id.w_3, R.id.w_4, R.id.w_5, R.id.w_6, R.id.w_7, R.id.w_8};

    /**
     * Clicks do not move the activity lifecycle, so pause and resume are invoked by hand through
     * this instrumentation.
     */
    private static Instrumentation in() {
        return InstrumentationRegistry.getInstrumentation();
    }

    /**
     * Runs once, before any sign-up done by Steps.home.
     */
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void freshDatabase() throws Exception {
        // mDb is still null before the app first opens its database, so there is nothing to clear
        // then. Afterwards every RemindInfo row is deleted, so stored().get(0) is this test's
        // reminder.
        if (RemindModlImp.mDb != null) {
            x.getDb(RemindModlImp.mDb).delete(RemindInfo.class); // xUtils keeps the first test's application and database
        }
    }

    /** On the list: taps add, the type tiles (5 = custom, typed in its dialog), the days, turns the wheels, saves, returns. */
    private static void add(Activity list, String custom, int[] tiles, int[] days, int hour, int min) {
        // The list is paused after the click and resumed after the save, as it would be while the
        // details screen covers it; the resume lets it show the new row.
        list.findViewById(R.id.btn_add_remind).performClick();
        in().callActivityOnPause(list);
        Activity details = AppRunner.next(1000);
        assertEquals("添 加", text(details, R.id.titl_text));
        GridLayout menu = details.findViewById(R.id.remind_menu);
        for (int t : tiles) {
            menu.getChildAt(t).performClick();
            // Tile 5 opens a dialog whose typed text becomes a type label. For example, tiles {0,
            // 5} with "戴 牙套" store "刷牙提醒-戴牙套-": each label is followed by "-" and the space is
            // dropped.
            if (t == 5) {
                Dialog edit = ShadowDialog.getLatestDialog();
                ((EditText) edit.findViewById(R.id.zidingyi_edit)).setText(custom);
                edit.findViewById(R.id.zidingyi_save).performClick();
            }
        }
        for (int d : days) {
            details.findViewById(DAYS[d - 1]).performClick();
        }
        ((WheelView) details.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) details.findViewById(R.id.min)).setCurrentItem(min);
        // Saving must close the details screen; the assertion fails the test if it stays open.
        details.findViewById(R.id.btn_save).performClick();
        assertTrue(details.isFinishing());
        in().callActivityOnResume(list);
    }

    /** Back from the list: it closes and, being paused, sets every reminder's alarm. */
    private static void leave(Activity list) {
        // Back closes the list, and the explicit pause that follows is the point where the tests
        // expect every reminder's alarm to be set.
        list.onBackPressed();
        in().callActivityOnPause(list);
    }

    /** The time picked for the next alarm: today at hour:min, or tomorrow when that has passed. */
    private static long at(int hour, int min) {
        // Example: at 14:20 with hour 14 and min 10, today's 14:10 has passed, so 86400000 ms (24
        // h) is added, giving tomorrow's 14:10. Seconds and milliseconds are zeroed so the value
        // equals the stored string exactly.
        Calendar at = Calendar.getInstance();
        at.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DATE), hour, min, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis() + (at.getTimeInMillis() < System.currentTimeMillis() ? 86400000L : 0);
    }

    private static List<RemindInfo> stored() throws Exception {
        return x.getDb(RemindModlImp.mDb).findAll(RemindInfo.class);
    }

    private static ShadowAlarmManager alarms() {
        // These shadow services see the alarms and notifications set by the app, because both use
        // the same application's system services.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static ListView rows(Activity list, int n) {
        ListView lv = list.findViewById(R.id.lv_remind);
        // Waits up to 2 s for exactly n laid-out rows; a timeout fails the assertion.
        assertTrue(AppRunner.waitUntil(() -> lv.getChildCount() == n, 2000));
        return lv;
    }

    @Test
    public void setAReminderAndGetNotified() throws Exception {
        Activity list = Steps.open(Steps.home("13512000001"), R.id.remind);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_remind_normal).getVisibility());
        int today = new MyCalendar().get(Calendar.DAY_OF_WEEK);
        // The next hour, wrapping 23 to 0. If 00:30 has already passed today, at() moves the
        // expected trigger to tomorrow.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        add(list, "戴 牙套", new int[]{0, 5}, new int[]{8, today}, hour, 30);
        long at = at(hour, 30);
        View row = rows(list, 1).getChildAt(0);
        assertEquals(String.format("%02d:30", hour), text(row, R.id.time));
        // The weekday label picks character today - 1 of the seven-character string and ends with
        // two spaces.
        assertEquals("周" + "一二三四五六日".charAt(today - 1) + "  ", text(row, R.id.days));
        // One child per chosen tile, two here.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.ll_type)).getChildCount());
        RemindInfo stored = stored().get(0);
        assertEquals("刷牙提醒-戴牙套-", stored.getType());
        assertEquals(today + "-", stored.getDay());
        // The stored time is the trigger instant in epoch milliseconds, kept as a string.
        assertEquals("" + at, stored.getTime());

        leave(list);
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        // Firing delivers the alarm the app set, which must post exactly one notification within 2
        // s.
        alarms().fireAlarm(alarm);
        assertTrue(AppRunner.waitUntil(() -> notifications().size() == 1, 2000));
        Notification n = notifications().get(0);
        assertEquals("刷牙提醒-戴牙套-", shadowOf(n).getContentTitle());
        assertEquals("刷牙提醒-戴牙套-,OraCleen提醒您保护牙齿", shadowOf(n).getContentText());
        // After firing, the same reminder is scheduled exactly one day later, and the database
        // time moves with it.
        assertEquals("re-armed a day later", at + 86400000L, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals("" + (at + 86400000L), stored().get(0).getTime());
        // The notification's content intent leads to ActivitySplash.
        n.contentIntent.send();
        assertEquals(ActivitySplash.class, AppRunner.next(1000).getClass());
    }

    /** Every day preselected, a passed time moves to tomorrow, only the chosen weekday notifies, edit keeps the row. */
    @Test
    public void nextAlarmTimeForTheChosenDays() throws Exception {
        Activity home = Steps.home("13512000002");
        Activity list = Steps.open(home, R.id.remind);
        Calendar past = Calendar.getInstance();
        // One minute ago, so this reminder's next trigger falls tomorrow; with no day tapped, it
        // stays on every day ("8-").
        past.add(Calendar.MINUTE, -1);
        // other is tomorrow's weekday number: today 7 gives 1, today 3 gives 4, so it never equals
        // today.
        int today = new MyCalendar().get(Calendar.DAY_OF_WEEK), other = today % 7 + 1;
        add(list, null, new int[]{3}, new int[0], past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
        add(list, null, new int[]{2}, new int[]{8, other}, 8, 0);
        List<RemindInfo> r = stored();
        assertEquals("8-", r.get(0).getDay());
        assertEquals("" + at(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE)), r.get(0).getTime());
        assertEquals(other + "-", r.get(1).getDay());
        leave(list);
        List<ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(2, set.size());
        for (ScheduledAlarm a : set) {
            alarms().fireAlarm(a);
        }
        // The condition never holds, so this is a plain 500 ms wait for any notification before
        // counting.
        AppRunner.waitUntil(() -> false, 500);
        assertEquals(1, notifications().size());
        // Only the every-day reminder (tile 3) notifies; the one for other's weekday stays silent
        // but is re-armed too.
        assertEquals("使用牙线-", shadowOf(notifications().get(0)).getContentTitle());
        assertEquals("both are re-armed", 2, alarms().getScheduledAlarms().size());

        Activity again = Steps.open(home, R.id.remind);
        ListView lv = rows(again, 2);
        // Tapping the second row opens the edit screen for that stored reminder.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Activity edit = AppRunner.next(1000);
        assertEquals("编 辑", text(edit, R.id.titl_text));
        assertTrue(edit.findViewById(DAYS[other - 1]).isSelected());
        assertFalse(edit.findViewById(R.id.w_8).isSelected());
        // Adds today to other's weekday before saving.
        edit.findViewById(DAYS[today - 1]).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        r = stored();
        assertEquals(2, r.size());
        // Days are stored in ascending order: today 7 and other 1 give "1-7-". The record count
        // staying at two shows an edit replaces rather than adds.
        assertEquals(Math.min(today, other) + "-" + Math.max(today, other) + "-", r.get(1).getDay());
        assertEquals("美白牙贴-", r.get(1).getType());
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    /** A reminder switched off stays silent and is not re-armed; a deleted one leaves the list and the database. */
    @Test
    public void switchOffAndDelete() throws Exception {
        Activity home = Steps.home("13512000003");
        Activity list = Steps.open(home, R.id.remind);
        // Tile 0, no day tapped, so every day at 07:00.
        add(list, null, new int[]{0}, new int[0], 7, 0);
        SwitchButton on = rows(list, 1).getChildAt(0).findViewById(R.id.sb_switch);
        on.performClick();
        assertFalse(on.isChecked());
        leave(list);
        assertFalse(stored().get(0).isOpen());
        // An alarm is still scheduled for the switched-off reminder. Firing it must post nothing
        // and leave no alarm behind.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        AppRunner.waitUntil(() -> false, 500);
        assertTrue(notifications().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        Activity again = Steps.open(home, R.id.remind);
        ViewGroup row = (ViewGroup) rows(again, 1).getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_remind_normal).getVisibility());
        assertEquals(0, ((ListView) again.findViewById(R.id.lv_remind)).getAdapter().getCount());
        List<RemindInfo> left = stored();
        // The test accepts either a null or an empty result from findAll on an empty table.
        assertTrue(left == null || left.isEmpty());
    }
}
