/*
 * Drives the Settings screen through the base class's UI helpers: each test starts from home()
 * with a phone number of its own, walks to Settings and checks one job by what the screens and the
 * server hold afterwards. The weather city is followed from the city list back to the Settings row
 * and on to the brushing screen, so that test depends on the order: pick the city, return to
 * Settings, destroy Settings, then open brushing. Feedback is checked by reading the stub server's
 * stored requests through reflection. Cache clearing is checked by first writing a file of known
 * size into the external cache.
 */
package seldevex.aiya.com.raltatra.jobs10;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ypy.eventbus.EventBus;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.personal.setting.ItemSearchCity;
import seldevex.aiya.com.raltatra.view.TitleView;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 36, 40, 41, 42 from Settings: weather city, feedback, about us, clearing the cache. */
public class SettingsJobsTest extends Jobs10 {
    /**
     * Goes from the 我的 tab (ll_person) to Settings, for tests that need nothing else from the home
     * screen.
     */
    private static Activity settings(String phone) {
        return tap(home(phone, R.id.ll_person), R.id.setting);
    }

    /**
     * Reads the right-hand value of a Settings row, such as the chosen city on the tianqi row or
     * the cache size on the huancun row.
     */
    private static String right(Activity a, int item) {
        return text(a.findViewById(item), R.id.tv_item_right_text);
    }

    /** Opens the city list and waits until the cities are loaded. */
    private static Activity cities(Activity settings) {
        Activity cities = tap(settings, R.id.tianqi);
        // Waiting for the adapter keeps later clicks and title reads from landing on a city list
        // that has no data yet.
        assertTrue(until(() -> ((ExpandableListView) cities.findViewById(R.id.city_lv)).getExpandableListAdapter() != null));
        return cities;
    }

    private static String city(Activity cities) {
        // Every city assertion reads the chosen city from the right-hand text of the title bar.
        return ((TitleView) cities.findViewById(R.id.city_title)).getRightText();
    }

    @Test
    public void chooseWeatherCityForBrushing() {
        Activity home = home("13610000036", R.id.ll_person);
        Activity settings = tap(home, R.id.setting);
        Activity cities = cities(settings);
        // 北京 is what a fresh account is expected to start with.
        assertEquals("北京", city(cities));
        click(cities, R.id.shanghai);
        assertEquals("上海", city(cities));
        // The hot-city button keeps a selected state that follows the current choice.
        assertTrue(cities.findViewById(R.id.shanghai).isSelected());
        ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.city_lv);
        // Packs group 7, child 0 into a flat list position; the click is expected to pick 杭州 and
        // to clear the selected mark on 上海.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(7, 0)), 0);
        assertEquals("杭州", city(cities));
        assertFalse(cities.findViewById(R.id.shanghai).isSelected());

        Activity search = tap(cities, R.id.city_search_btn);
        type(search, R.id.et_search_, "cheng");
        ListView found = (ListView) search.findViewById(R.id.search_citys);
        // The input "cheng" is expected to match exactly one city, 成都, which is then clicked and
        // closes the search screen.
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        leave(search, cities);
        assertEquals("成都", city(cities));
        back(cities, settings);
        assertEquals("成都", right(settings, R.id.tianqi));

        back(settings, home);
        // Settings is destroyed by hand after going back, and the next line checks that destroying
        // it unregisters it from EventBus.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(settings);
        assertFalse(EventBus.getDefault().isRegistered(settings));
        click(home, R.id.ll_home);
        Activity brush = tap(tap(home, R.id.home_new_tobrush), R.id.check_start);
        assertEquals("成都", text(brush.findViewById(R.id.brush_title), R.id.brush_title_city));
        // The weather view appears later than the title, so the temperature is read only after it
        // exists.
        assertTrue(until(() -> brush.findViewById(R.id.weather_view_temp) != null));
        assertEquals("5～11℃", text(brush, R.id.weather_view_temp));
    }

    @Test
    public void citySearchIgnoresBlankSaysNotFoundAndMarksHotCity() {
        Activity cities = cities(settings("13610000136"));
        Activity search = tap(cities, R.id.city_search_btn);
        ListView found = (ListView) search.findViewById(R.id.search_citys);
        type(search, R.id.et_search_, "  ");
        // Blank input counts as no input: the ditu view stays visible and the result list stays
        // hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ditu).getVisibility());
        assertEquals(View.GONE, found.getVisibility());
        type(search, R.id.et_search_, "xyz");
        assertEquals(View.VISIBLE, found.getVisibility());
        // An unmatched keyword still gives one row, which carries the not-found message in t1.
        assertEquals(1, found.getCount());
        assertEquals("抱歉，未搜索到该城市", text(found.getAdapter().getView(0, null, found), R.id.t1));
        type(search, R.id.et_search_, "深");
        assertEquals(1, found.getCount());
        // With a keyword the row puts the matched part in t2; the item built directly with an
        // empty keyword keeps the whole name in t1.
        assertEquals("深", text(found.getAdapter().getView(0, null, found), R.id.t2));
        ItemSearchCity plain = new ItemSearchCity(search);
        plain.setKeyword("", "深圳");
        assertEquals("深圳", text(plain, R.id.t1));
        found.performItemClick(null, 0, 0);
        leave(search, cities);
        assertEquals("深圳", city(cities));
        // Choosing a hot city through search also marks its hot-city button as selected.
        assertTrue(cities.findViewById(R.id.shenzhen).isSelected());
    }

    @Test
    public void sendFeedback() throws Exception {
        Activity advice = tap(settings("13610000040"), R.id.fankui);
        type(advice, R.id.advice_content, "刷头能再软一点吗");
        click(advice.findViewById(R.id.advice_title), R.id.right);
        // Content alone is not enough: with the contact empty, sending shows this toast and the
        // screen stays open.
        assertEquals("输入不能为空", toast());
        type(advice, R.id.advice_contact, "13610000040");
        click(advice.findViewById(R.id.advice_title), R.id.right);
        // A successful send closes the screen, which is what the wait polls for.
        assertTrue(until(advice::isFinishing));
        // The stub server's running instance is read from a static field ("running" is fetched
        // with a null target), and its received feedback from the "feedback" list on that
        // instance.
        Field running = StubServer.class.getDeclaredField("running"), feedback = StubServer.class.getDeclaredField("feedback");
        running.setAccessible(true);
        feedback.setAccessible(true);
        List<?> stored = (List<?>) feedback.get(running.get(null));
        String last = stored.get(stored.size() - 1).toString();
        // The toString check covers user_id and platform, which are not asserted field by field;
        // the string is passed as the failure message so a mismatch prints it.
        assertTrue(last, last.contains("刷头能再软一点吗") && last.contains("user_id=" + uid) && last.contains("platform=\"android\""));
        Map<?, ?> sent = (Map<?, ?>) stored.get(stored.size() - 1);
        assertEquals("刷头能再软一点吗", ((JsonElement) sent.get("feedback")).getAsString());
        // otherinfo holds JSON inside a string, so it is parsed a second time to reach contact.
        assertEquals("13610000040", JsonParser.parseString(((JsonElement) sent.get("otherinfo")).getAsString())
                .getAsJsonObject().get("contact").getAsString());
    }

    @Test
    public void readAboutUs() {
        Activity about = tap(settings("13610000041"), R.id.women);
        assertTrue(text(about, R.id.about_us_desc).startsWith("OraCleen智能牙刷"));
    }

    @Test
    public void clearCache() throws Exception {
        Activity home = home("13610000042", R.id.ll_person);
        // The file goes under img in the external cache so that it counts toward the size shown on
        // the Settings row.
        File junk = new File(home.getExternalCacheDir(), "img/junk");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3000]);
        }
        Activity settings = tap(home, R.id.setting);
        // 3000 bytes / 1024 = 2.9297, shown as 2.93K, so the expected value holds only while the
        // cache holds nothing else.
        assertEquals("2.93K", right(settings, R.id.huancun));
        click(settings, R.id.huancun);
        assertEquals("清理完成，很干净哦~", toast());
        assertEquals("0K", right(settings, R.id.huancun));
        // The file is gone from disk afterwards, so clearing deletes rather than only resetting
        // the label.
        assertFalse(junk.exists());
    }
}
