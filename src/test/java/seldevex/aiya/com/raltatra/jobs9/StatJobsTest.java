/*
 * Robolectric tests for the statistics screen reached from the home record button. They seed
 * brushings at chosen epoch seconds, often just before or after a week or month boundary, and
 * compare counts, list rows, headers and star bars with values worked out from those seeds. day()
 * and sec() turn local midnights into the seconds the server stores. Paging uses iv_last and
 * iv_next inside each fragment and refetches data, so data seeded after the screen opens shows up
 * on the next page turn. The last part feeds results straight to FragmentOfMonth to check the star
 * split and empty or odd responses.
 */
package seldevex.aiya.com.raltatra.jobs9;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.nativ.RecordStatInfo;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAllJsonBean;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.FriendsEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.zhouyue.ActivityStat;
import seldevex.aiya.com.raltatra.V.realize.zhouyue.FragmentOfMonth;
import seldevex.aiya.com.raltatra.base.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 20: weekly and monthly statistics from the home screen, and the week, month and star rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StatJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class; all tests share the server.
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        // Runs before every test, so each starts with fresh app state.
        AppRunner.freshProcess();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Midnight starting the day `days` from today (local time). */
    private static Calendar day(int days) {
        // The date is moved before the time fields are zeroed, so at 15:00 on a Wednesday day(-1)
        // gives Tuesday 00:00.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long sec(Calendar c) {
        // Integer division drops the milliseconds, matching the whole seconds used for seeds.
        return c.getTimeInMillis() / 1000;
    }

    /** The statistics screen, reached from the home screen's record button, with its data loaded. */
    private static Activity openStats(String phone) {
        Activity home = AppRunner.loginToHome(phone, "secret1");
        home.findViewById(R.id.home_record).performClick();
        Activity stat = AppRunner.next(5000);
        assertTrue(stat instanceof ActivityStat);
        return stat;
    }

    private static int rows(Activity stat) {
        // Reads the row count of the week list, which is the number of records or the single blank
        // row of an empty week.
        return ((ListView) stat.findViewById(R.id.lv_record_week)).getAdapter().getCount();
    }

    private static String rowTime(Activity stat, int i) {
        ListView list = stat.findViewById(R.id.lv_record_week);
        // The row is built fresh from the adapter and its record_time text is read.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.record_time)).getText().toString();
    }

    @Test
    public void monthAndWeekStatisticsWithPaging() {
        AppRunner.signup("13909200001", "secret1");
        String uid = Server9.uid("13909200001", "secret1");
        long now = System.currentTimeMillis() / 1000;
        Server9.brushed(uid, now - 60, 150, "100%");
        // Sessions of 150 s and 90 s average 120 s, so the duration shows "2分\n0秒".
        Server9.brushed(uid, now - 120, 90, "60%");
        Activity stat = openStats("13909200001");
        FragmentActivity fa = (FragmentActivity) stat;
        // The screen opens on the month view with the week fragment hidden.
        assertTrue(fa.getSupportFragmentManager().findFragmentById(R.id.fragment_week).isHidden());
        assertEquals(new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis()), text(stat, R.id.tv_time_month));
        assertTrue(AppRunner.waitUntil(() -> text(stat, R.id.tv_brush_count).equals("2次"), 5000));
        assertEquals("2分\n0秒", text(stat, R.id.tv_brush_duration));
        assertEquals(20, ((RatingBar) stat.findViewById(R.id.stara)).getProgress());
        // Both bars at 20, which under the split checked further down means 4 stars.
        assertEquals(20, ((RatingBar) stat.findViewById(R.id.starb)).getProgress());
        ViewGroup calendar = stat.findViewById(R.id.month_view), lastWeek = (ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1);
        // The calendar must have 11 children, and the last of them must be laid out with non-zero
        // height and a 13th child with width.
        assertTrue(calendar.getChildCount() == 11 && lastWeek.getHeight() > 0 && lastWeek.getChildAt(12).getWidth() > 0);

        stat.findViewById(R.id.btn_week).performClick();
        // Switching to week hides the month fragment, and the current week lists both sessions.
        assertTrue(AppRunner.waitUntil(() -> rows(stat) == 2, 5000));
        assertTrue(fa.getSupportFragmentManager().findFragmentById(R.id.fragment_month).isHidden());
        // Seeded after the screen opened; it only appears because turning the page fetches again.
        Server9.brushed(uid, now - 7 * 86400, 100, "80%");
        stat.findViewById(R.id.fragment_week).findViewById(R.id.iv_last).performClick();
        assertTrue(AppRunner.waitUntil(() -> rows(stat) == 1, 5000));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format((now - 7 * 86400) * 1000), rowTime(stat, 0));
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d + 5) % 7 gives days since Monday:
        // Monday gives 0, Sunday gives 6. The extra -7 steps back to last week's Monday.
        Calendar monday = day(-7 - (day(0).get(Calendar.DAY_OF_WEEK) + 5) % 7);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DATE, 6);
        SimpleDateFormat md = new SimpleDateFormat("MM/dd");
        // The week header is the Monday's year, two spaces, then Monday~Sunday as MM/dd.
        assertEquals(new SimpleDateFormat("yyyy").format(monday.getTime()) + "  " + md.format(monday.getTime()) + "~"
                + md.format(sunday.getTime()), text(stat.findViewById(R.id.fragment_week), R.id.tv_time_week));

        stat.findViewById(R.id.btn_month).performClick();
        stat.findViewById(R.id.fragment_month).findViewById(R.id.iv_last).performClick();
        // day(-DAY_OF_MONTH) is the last day of the previous month: on 15 March, day(-15) is the
        // last day of February, so the header must read that year and month.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(day(-day(0).get(Calendar.DAY_OF_MONTH)).getTime()),
                text(stat, R.id.tv_time_month));
    }

    private static String text(android.view.View root, int id) {
        // Overload for looking inside a fragment's view; used for the week header.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void weekAndMonthRangesTakeWholeDaysAndStarsSplitOverTwoBars() {
        AppRunner.signup("13909200002", "secret1");
        String uid = Server9.uid("13909200002", "secret1");
        Calendar monday = day(-(day(0).get(Calendar.DAY_OF_WEEK) + 5) % 7); // this week's Monday 00:00
        Calendar first = day(1 - day(0).get(Calendar.DAY_OF_MONTH));       // this month's 1st 00:00
        Calendar lastFirst = (Calendar) first.clone();
        lastFirst.add(Calendar.MONTH, -1);
        // Seeds sit on both sides of each boundary: last Monday 00:00 and this Monday minus 60 s
        // (inside last week), 60 s before last week, this Monday 00:00, last month's 1st, the
        // minute before this month, the minute before last month, and this month's 1st.
        long[] seeds = {sec(monday) - 7 * 86400, sec(monday) - 60, sec(monday) - 7 * 86400 - 60, sec(monday),
                sec(lastFirst), sec(first) - 60, sec(lastFirst) - 60, sec(first)};
        for (long t : seeds) Server9.brushed(uid, t, 120, "100%");
        Activity stat = openStats("13909200002");
        // Counts are worked out from the seeds, because how weeks overlap months depends on
        // today's date.
        long inThisMonth = Arrays.stream(seeds).filter(t -> t >= sec(first)).count();
        long inLastMonth = Arrays.stream(seeds).filter(t -> t >= sec(lastFirst) && t < sec(first)).count();
        int inLastWeek = (int) Arrays.stream(seeds).filter(t -> t >= sec(monday) - 7 * 86400 && t < sec(monday)).count();
        assertTrue(AppRunner.waitUntil(() -> text(stat, R.id.tv_brush_count).equals(inThisMonth + "次"), 5000));
        stat.findViewById(R.id.fragment_month).findViewById(R.id.iv_last).performClick();
        // The month view's previous page shows only the sessions from last month's 1st up to this
        // month's 1st.
        assertTrue(AppRunner.waitUntil(() -> text(stat, R.id.tv_brush_count).equals(inLastMonth + "次"), 5000));

        stat.findViewById(R.id.btn_week).performClick();
        stat.findViewById(R.id.fragment_week).findViewById(R.id.iv_last).performClick();
        assertTrue(AppRunner.waitUntil(() -> rows(stat) == inLastWeek, 5000));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Newest first: row 0 is Sunday 23:59 and the last row is Monday 00:00.
        assertEquals(f.format((sec(monday) - 60) * 1000), rowTime(stat, 0));
        assertEquals(f.format((sec(monday) - 7 * 86400) * 1000), rowTime(stat, inLastWeek - 1));
        int inThisWeek = (int) Arrays.stream(seeds).filter(t -> t >= sec(monday) && t < sec(monday) + 7 * 86400).count();
        stat.findViewById(R.id.fragment_week).findViewById(R.id.iv_next).performClick(); // as a user, see this week first
        // An empty week still shows one blank row, hence the minimum of 1.
        assertTrue(AppRunner.waitUntil(() -> rows(stat) == Math.max(inThisWeek, 1), 5000));
        stat.findViewById(R.id.fragment_week).findViewById(R.id.iv_next).performClick();
        ListView list = stat.findViewById(R.id.lv_record_week); // the week ahead: one blank row
        // The week after this one has no records and shows one row without a record_time view.
        assertTrue(AppRunner.waitUntil(() -> rows(stat) == 1
                && list.getAdapter().getView(0, null, list).findViewById(R.id.record_time) == null, 5000));

        FragmentOfMonth month = (FragmentOfMonth) ((FragmentActivity) stat).getSupportFragmentManager().findFragmentById(R.id.fragment_month);
        RatingBar a = stat.findViewById(R.id.stara), b = stat.findViewById(R.id.starb);
        RecordStatInfo info = new RecordStatInfo();
        info.star = 3.5;
        // Progress is 10 per star, with up to 2 stars on the first bar and the rest on the second:
        // 3.5 gives 20 and 15, and 1.2 gives 12 and 0.
        month.onReceiveResult(2, "", info);
        assertEquals(20, a.getProgress());
        assertEquals(15, b.getProgress());
        info.star = 1.2;
        month.onReceiveResult(2, "", info);
        assertEquals(12, a.getProgress());
        assertEquals(0, b.getProgress());

        RecordOfAllJsonBean friendsOnly = new RecordOfAllJsonBean(); // a month of a friend's records only, then an empty one
        friendsOnly.setData(new RecordOfAllJsonBean.DataEntity());
        friendsOnly.getData().setFriends(Collections.singletonList(new FriendsEntity()));
        // A month with only a friend's records, then a null result with message "null", must be
        // handled without failing.
        month.onReceiveResult(1, "", friendsOnly);
        month.onReceiveResult(1, "null", null);
        MyApplication.userInfo = null; // as in a process the system brought back
        // The month view was paged back earlier, so iv_next returns to this month even after
        // userInfo has been cleared.
        month.getView().findViewById(R.id.iv_next).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM").format(first.getTime()), text(stat, R.id.tv_time_month));
    }
}
