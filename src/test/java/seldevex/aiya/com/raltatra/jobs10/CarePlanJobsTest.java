/*
 * Tests the care tab's plan card against the local server. A plan committed on the server before
 * login shows its name, times, products, icon and date range, and tapping finish records today on
 * the server. A plan picked from the gallery screen, opened from the empty card or from the title
 * bar, becomes the current plan.
 */
package seldevex.aiya.com.raltatra.jobs10;

import android.app.Activity;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22, 23: following the current care plan, choosing a new one. */
public class CarePlanJobsTest extends Jobs10 {
    /**
     * Joins the three product labels with spaces so that one assertion checks them in order.
     */
    private static String products(Activity home) {
        return text(home, R.id.m_tp1) + " " + text(home, R.id.m_tp2) + " " + text(home, R.id.m_tp3);
    }

    /** Swipes the plan gallery to the card at position and confirms it. */
    private static void choose(Activity fangan, int position) {
        Gallery gallery = (Gallery) fangan.findViewById(R.id.fangan_scroll);
        // Waits for all six plan cards to load before selecting one.
        assertTrue(until(() -> gallery.getCount() == 6));
        // The property is set only around setSelection and cleared straight after, so it affects
        // just this selection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        gallery.setSelection(position);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // The adapter position of the selected child is its child index plus the first visible
        // position; for example, first visible 2 and child index 1 give position 3.
        assertTrue(until(() -> gallery.getSelectedView() != null && "out".equals(gallery.getSelectedView().getTag())
                && gallery.indexOfChild(gallery.getSelectedView()) + gallery.getFirstVisiblePosition() == position));
        click(fangan, R.id.f_yes);
        assertTrue(until(fangan::isFinishing));
    }

    @Test
    public void currentPlanProductsProgressAndTodayDone() {
        account("13610000022");
        server("POST", "commitUserScheme", "schemename=七天美白方案");
        Activity home = AppRunner.loginToHome("13610000022", "secret1");
        click(home, R.id.ll_huli);
        assertTrue(until(() -> text(home, R.id.m_day).equals("第 1 天")));
        assertEquals(View.GONE, home.findViewById(R.id.m_normal).getVisibility());
        assertEquals("七天美白方案 早晚各一次 美白方式 每晚一次", text(home, R.id.m_title) + " " + text(home, R.id.m_time)
                + " " + text(home, R.id.m_mode) + " " + text(home, R.id.m_product));
        assertEquals("OraCleen牙刷 漱口水 美白牙贴", products(home));
        assertEquals(R.mipmap.f_meibai, shadowOf(((ImageView) home.findViewById(R.id.m_mode_img)).getDrawable()).getCreatedFromResId());
        SimpleDateFormat f = new SimpleDateFormat("MM.dd");
        // The range runs from today to seven days later in MM.dd form.
        assertEquals(f.format(new Date()) + " ~ " + f.format(new Date(System.currentTimeMillis() + 7 * 86400000L)),
                text(home, R.id.m_time2time));
        click(home, R.id.m_finish);
        // Tapping finish is confirmed by the server's schedule record gaining an uploadtime field.
        assertTrue(until(() -> server("GET", "schemeschedule").contains("uploadtime")));
    }

    @Test
    public void chooseNewPlan() {
        Activity home = home("13610000023", R.id.ll_huli);
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_normal).getVisibility());
        // The card at position 3 is the plan whose name the server holds afterwards.
        choose(tap(home, R.id.now_add), 3);
        assertTrue(server("GET", "userDetail").contains("\"name\":\"二十一天止血方案\""));
        assertTrue(until(() -> text(home, R.id.m_day).equals("第 1 天")));
        assertEquals("二十一天止血方案", text(home, R.id.m_title));
        assertEquals(View.GONE, home.findViewById(R.id.m_normal).getVisibility());
    }

    @Test
    public void freshBreathPlanChosenFromTitleShowsItsProducts() {
        Activity home = home("13610000123", R.id.ll_huli);
        // The plan screen can also be opened from the right button of the tab's title bar.
        choose(tap(home.findViewById(R.id.title_wode), R.id.right), 2);
        assertTrue(until(() -> text(home, R.id.m_title).equals("十四天清新口气")));
        assertEquals("饭后使用", text(home, R.id.m_product));
        assertEquals("OraCleen牙刷 牙线 云南白药喷雾", products(home));
    }
}
