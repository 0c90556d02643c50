/*
 * Robolectric tests that drive the home screen against the test server. Each test signs up an
 * account, seeds brushing, brush-head or care data over HTTP through AppRunner and Server9, and
 * logs in. It then checks view text, which fragment containers are hidden, the server's point
 * listing or how the app exits. useServer runs once for the class and freshProcess runs before
 * every test, so tests share the server but start from fresh app state. Some tests pass results
 * straight to a fragment's onReceiveResult so display rules can be checked at exact boundary
 * values without waiting on the network.
 */
package seldevex.aiya.com.raltatra.jobs9;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.huanshuatou.BrushHeadJsonBean;
import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.bluetooth.bean.GattOfStringMsg;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.Tick;
import com.ypy.eventbus.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.whitening.FragmentDongTai;
import seldevex.aiya.com.raltatra.V.realize.whitening.FragmentOfHome;
import seldevex.aiya.com.raltatra.V.realize.whitening.FragmentOfHomeNew;
import seldevex.aiya.com.raltatra.V.realize.whitening.FragmentShuaYa;
import seldevex.aiya.com.raltatra.base.ActivityHome;
import seldevex.aiya.com.raltatra.base.MyApplication;
import stubs.brush.StandInBrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 17, 18 and 43: the home dashboard, care items from the "+" menu, quitting with a double Back; the dashboard rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once for the whole class, so every test in it talks to the same server.
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        // Runs before every test, so each one starts from AppRunner's fresh-process state and not
        // from whatever the previous test left behind.
        AppRunner.freshProcess();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the activity has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shown(Activity home) {
        // Returns one character per container, in the order whiting, home_new, person: '+' when
        // that fragment is visible and '-' when it is hidden; for example "-+-" means only the
        // home_new fragment shows.
        FragmentManager m = ((FragmentActivity) home).getSupportFragmentManager();
        String s = "";
        for (int id : new int[]{R.id.fragment_whiting, R.id.fragment_home_new, R.id.fragment_person}) {
            // Throws NullPointerException if a container holds no fragment, so the three
            // containers must all be filled before this is called.
            s += m.findFragmentById(id).isHidden() ? "-" : "+";
        }
        return s;
    }

    @Test
    public void dashboardShowsLastBrushingPointsHeadAndBatteryInOneTabAtATime() throws Exception {
        AppRunner.signup("13909170001", "secret1");
        String uid = Server9.uid("13909170001", "secret1");
        long now = System.currentTimeMillis() / 1000;
        // The session started 4 hours and 1 minute ago, so the elapsed field reads "4小时"; its 150
        // second duration is shown below as 2:30.
        Server9.brushed(uid, now - 4 * 3600 - 60, 150, "100%");
        // Sets the brush head's renew time to 10 days and 1 hour ago; with this value the
        // head-days field is expected to read 80.
        AppRunner.call("POST", "/v1/" + uid + "/brushHead/renewTime/" + (now - 10 * 86400 - 3600), "");
        StandInBrush.install(RuntimeEnvironment.getApplication());
        NotesUtil.getInstance().put("bluetooth", StandInBrush.SN); // a brush bound earlier
        Activity home = AppRunner.loginToHome("13909170001", "secret1");
        // Battery and score arrive asynchronously, so the test waits up to 20 s for both; the
        // score of 10 matches the single app brushing seeded above.
        assertTrue(AppRunner.waitUntil(() -> text(home, R.id.home_new_battery).equals("80%")
                && text(home, R.id.home_new_score).equals("10"), 20000));
        assertEquals("u13909170001，欢迎使用智能牙刷！", text(home, R.id.home_new_welcome_tv));
        assertEquals("4小时", text(home, R.id.home_new_day) + text(home, R.id.home_new_tag));
        assertEquals("2:30", text(home, R.id.home_new_min) + ":" + text(home, R.id.home_new_sec));
        assertEquals("80", text(home, R.id.home_new_days));
        assertEquals("3分钟", text(home, R.id.home_new_time_min) + text(home, R.id.home_new_time_fen));
        assertEquals("-+-", shown(home));
        home.findViewById(R.id.ll_person).performClick();
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();
        assertEquals("--+", shown(home));
        // Passes through the care tab on the way back, to check that returning to home still
        // leaves only the home_new fragment visible.
        home.findViewById(R.id.ll_huli).performClick();
        home.findViewById(R.id.ll_home).performClick();
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();
        assertEquals("-+-", shown(home));
    }

    private static <T> T part(FragmentActivity a, Class<T> c) {
        // Searches the given activity's support fragment list in order and returns the first
        // fragment of the class, or null when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        return null;
    }

    /** The older home (pages in a pager) hosted alone, and a second home: care items once; bus and heartbeat let go on destroy. */
    @Test
    public void olderHomeRecordsCareOnceAndHomesLeaveBusAndHeartbeat() throws Exception {
        AppRunner.signup("13909180002", "secret1");
        String uid = Server9.uid("13909180002", "secret1");
        AppRunner.loginToHome("13909180002", "secret1");
        NotesUtil.getInstance().put("bluetooth", StandInBrush.SN);
        // Set before ActivityHome is built, so the home screen starts with the brush already
        // connected.
        MyApplication.isConnect = true; // the bound brush is connected already: no home scans
        // setup() runs create, start and resume; the controller is kept so the activity can be
        // destroyed at the end of the test.
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        Fragment homeNew = home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_home_new);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentOfHome old = new FragmentOfHome();
        // commitNow attaches the fragment at once, so its lifecycle runs before the wait below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, old).commitNow();
        // Waits until the old home has registered on EventBus and its pager has created the
        // brushing page, because both are needed next.
        assertTrue(AppRunner.waitUntil(() -> EventBus.getDefault().isRegistered(old) && part(host.get(), FragmentShuaYa.class) != null, 5000));
        // Delivers a scan result for the bound serial straight to the handler, as if another
        // screen had posted it.
        old.onEventMainThread(new BrushBean(null, StandInBrush.SN, "", 0)); // another screen's scan finds it
        FragmentDongTai dongTai = part(host.get(), FragmentDongTai.class);
        dongTai.onEventMainThread(new GattOfStringMsg("B350"));
        // Reflection reads the private mObservers map of the Tick singleton; the same map object
        // is checked again after destroy, so removals must happen in this map.
        Field ticks = Tick.class.getDeclaredField("mObservers");
        ticks.setAccessible(true);
        Map<?, ?> listeners = (Map<?, ?>) ticks.get(Tick.getInstance());
        assertTrue(listeners.containsKey(FragmentDongTai.class.getName()));

        FragmentShuaYa shuaYa = part(host.get(), FragmentShuaYa.class);
        // The first add opens the menu, add_yaxian ticks floss, and the next add closes the menu;
        // the last two adds open the menu again, with floss already ticked, and close it. Only one
        // floss entry may reach the server.
        for (int id : new int[]{R.id.add, R.id.add_yaxian, R.id.add, R.id.add, R.id.add}) { // the 2nd opening preselects it
            shuaYa.getView().findViewById(id).performClick();
        }
        assertTrue(AppRunner.waitUntil(() -> AppRunner.call("GET", "/v1/" + uid + "/pointDetailn", null).contains("使用牙线"), 5000));
        // A condition that is never true makes this a 1.5 s pause, leaving time for any late
        // duplicate post to arrive before counting.
        AppRunner.waitUntil(() -> false, 1500);
        // Counts occurrences as pieces minus one: "x使用牙线y" splits into two pieces, which gives 1.
        assertEquals(1, AppRunner.call("GET", "/v1/" + uid + "/pointDetailn", null).split("使用牙线").length - 1);

        // Both hosts are destroyed first, so every home, fragment and page checked below should
        // have left the event bus.
        home.pause().stop().destroy();
        host.pause().stop().destroy();
        for (Object o : new Object[]{home.get(), homeNew, old, dongTai, shuaYa}) {
            assertFalse(o.getClass().getSimpleName(), EventBus.getDefault().isRegistered(o));
        }
        // The Tick observer may be removed after destroy returns, so the test waits up to 3 s for
        // it.
        assertTrue(AppRunner.waitUntil(() -> !listeners.containsKey(FragmentDongTai.class.getName()), 3000));
    }

    @Test
    public void careItemsFromPlusMenuAreStoredOnceAndCountInStatistics() {
        AppRunner.signup("13909180001", "secret1");
        String uid = Server9.uid("13909180001", "secret1");
        // The session is only 60 s old, so the care items below are recorded within the 120 minute
        // window.
        Server9.brushed(uid, System.currentTimeMillis() / 1000 - 60, 120, "100%");
        Activity home = AppRunner.loginToHome("13909180001", "secret1");
        // The first home_add opens the menu, two items are ticked, and the second home_add closes
        // it, which sends them.
        home.findViewById(R.id.home_add).performClick();
        home.findViewById(R.id.add_yaxian).performClick();
        home.findViewById(R.id.add_shukoushui).performClick();
        home.findViewById(R.id.home_add).performClick();
        assertTrue(AppRunner.waitUntil(() -> AppRunner.call("GET", "/v1/" + uid + "/pointDetailn", null).contains("使用漱口水"), 5000));
        home.findViewById(R.id.home_add).performClick(); // reopened within 120 min: both stay ticked and locked
        assertTrue(home.findViewById(R.id.add_yaxian).isSelected());
        // Clicking a locked item must leave it selected and must not send it again.
        home.findViewById(R.id.add_yaxian).performClick();
        assertTrue(home.findViewById(R.id.add_yaxian).isSelected());
        assertFalse(home.findViewById(R.id.add_shetaishua).isSelected());
        home.findViewById(R.id.home_add).performClick();
        AppRunner.waitUntil(() -> false, 1500);
        String points = AppRunner.call("GET", "/v1/" + uid + "/pointDetailn", null);
        // Exactly one floss and one rinse entry, and no tongue entry because it was never ticked.
        assertEquals(1, points.split("使用牙线").length - 1);
        assertEquals(1, points.split("使用漱口水").length - 1);
        assertFalse(points.contains("清理舌苔"));

        home.findViewById(R.id.home_record).performClick();
        Activity stat = AppRunner.next(5000);
        // The statistics screen counts the care items next to the brushing: one brushing, one
        // floss, one rinse and no tongue cleaning.
        assertTrue(AppRunner.waitUntil(() -> text(stat, R.id.tv_brush_count).equals("1次"), 5000));
        assertEquals("1", text(stat, R.id.yaxian_cishu));
        assertEquals("1", text(stat, R.id.shukou_cishu));
        assertEquals("0", text(stat, R.id.shetai_cishu));
    }

    /** The system brings the home screen back in a new process, before any login has run. */
    @Test
    public void homeRestoredBeforeLoginOpens() {
        // Starts ActivityHome directly, with no sign-in, as when the system restores it in a new
        // process.
        Activity home = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class));
        AppRunner.waitUntil(() -> false, 1000);
        // After a 1 s pause the screen must still be open and must not have closed itself.
        assertFalse(home.isFinishing());
    }

    @Test
    public void doubleBackWithinTwoSecondsQuits() throws Exception {
        AppRunner.signup("13909430001", "secret1");
        Activity home = AppRunner.loginToHome("13909430001", "secret1");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the quit hint.
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2300); // the first press has run out
        // Clears the earlier toast so the next assertion can only pass if a new hint is shown.
        ShadowToast.reset();
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // System.exit is intercepted: checkExit throws with the status, and the empty
        // checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The third Back comes within two seconds of the second one, so the app should call
            // System.exit(0), which arrives here as a SecurityException.
            home.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removes the manager again, so later tests run without the exit trap.
            System.setSecurityManager(null);
        }
        // finish() must already have run before the exit was attempted.
        assertTrue(home.isFinishing());
    }

    @Test
    public void greetingElapsedTimeAndHeadDaysFollowTheirRules() {
        AppRunner.signup("13909170002", "secret1");
        Activity home = AppRunner.loginToHome("13909170002", "secret1");
        // Waits for the first greeting, so the fragment has loaded before results are fed to it
        // directly.
        assertTrue(AppRunner.waitUntil(() -> text(home, R.id.home_new_welcome_tv).startsWith("u13909170002，欢迎"), 5000));
        FragmentOfHomeNew f = (FragmentOfHomeNew) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_home_new);
        // Each case gives the seconds since the last brushing, the expected greeting and the
        // expected elapsed text. 10799 s is just under 3 hours and rounds down to "2小时", 10800 s
        // gives the 3-hour message, and 176400 s (2 days and 1 hour) shows as "2天".
        String[][] cases = {{"0", "u13909170002，刚刷过牙，继续保持哦", "0小时"}, {"10799", "u13909170002，刚刷过牙，继续保持哦", "2小时"},
                {"10800", "距上次刷牙已有几个小时了", "3小时"}, {"21600", "今天记得按时刷牙哦", "6小时"},
                {"86399", "今天记得按时刷牙哦", "23小时"}, {"86400", "u13909170002，已经一天没有刷牙了！", "1天"},
                {"176400", "u13909170002，已经一天没有刷牙了！", "2天"}};
        for (String[] c : cases) {
            // Request code 100; the second array element carries the elapsed seconds from the
            // case.
            f.onReceiveResult(100, "", new long[]{0, Long.parseLong(c[0])});
            assertEquals(c[0], c[1], text(home, R.id.home_new_welcome_tv));
            assertEquals(c[0], c[2], text(home, R.id.home_new_day) + text(home, R.id.home_new_tag));
        }
        long now = System.currentTimeMillis() / 1000;
        // A null renew time and one 100 days old both give 0, and one 10.5 days old gives 80, the
        // same as 10 days and 1 hour above, so the extra half day does not change the count.
        String[][] heads = {{"null", "0"}, {"\"" + (now - 100 * 86400) + "\"", "0"}, {"\"" + (now - 10 * 86400 - 43200) + "\"", "80"}};
        for (String[] h : heads) {
            // Gson builds a success response (code 0) with the renew time as a quoted string, and
            // passes it as request 201.
            f.onReceiveResult(201, null, new Gson().fromJson("{\"code\":0,\"data\":{\"renew_time\":" + h[0] + "}}", BrushHeadJsonBean.class));
            assertEquals(h[0], h[1], text(home, R.id.home_new_days));
        }
    }
}
