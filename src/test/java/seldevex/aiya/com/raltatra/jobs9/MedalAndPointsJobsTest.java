/*
 * Robolectric tests for the medal wall and the points history. Data is seeded on the test server
 * through Server9 and AppRunner, and the screens are compared with the server's own JSON. The
 * medal test opens the grid from the personal tab and checks its order against the server
 * response. It then opens one earned medal and one medal not yet earned. The points test reaches
 * the history from the home score, checks each row's date, source and points, and follows the
 * store button.
 */
package seldevex.aiya.com.raltatra.jobs9;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.medal.ActivityMedal;
import seldevex.aiya.com.raltatra.V.realize.medal.MedalBigActivity;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ActivityScoreDetail;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ActivityStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26 and 27: the medal wall and one medal from the personal tab, the points history and its store button. */
@RunWith(RobolectricTestRunner.class)
public class MedalAndPointsJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class, so all its tests share the same server.
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        // Runs before every test, giving each one fresh app state.
        AppRunner.freshProcess();
    }

    private static String text(View row, int id) {
        // The id is looked up inside a given row or cell view, not in the whole activity.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void medalWallInServerOrderAndOneMedalEarnedOrNot() {
        AppRunner.signup("13909260001", "secret1");
        String uid = Server9.uid("13909260001", "secret1");
        // One session 60 s ago is enough to earn the first medal and to count as 1 toward the
        // third.
        Server9.brushed(uid, System.currentTimeMillis() / 1000 - 60, 120, "100%");
        Activity home = AppRunner.loginToHome("13909260001", "secret1");
        home.findViewById(R.id.ll_person).performClick();
        home.findViewById(R.id.xunzhang).performClick();
        Activity medals = AppRunner.next(5000);
        assertTrue(medals instanceof ActivityMedal);
        GridView grid = medals.findViewById(R.id.grid_medal);
        assertTrue(AppRunner.waitUntil(() -> grid.getAdapter() != null, 5000));
        String server = AppRunner.call("GET", "/v1/" + uid + "/medal", null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh from the adapter, so no layout pass is needed to read it.
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(text(cell, R.id.item_name));
            // The name must appear as a JSON name value, and its position in the server text must
            // come after the previous name, so the grid follows the server order.
            assertTrue(server.contains("\"name\":\"" + names.get(i) + "\""));
            assertTrue(i == 0 || server.indexOf(names.get(i - 1)) < server.indexOf(names.get(i)));
            // Only the first medal shows an earned count of x1; every other cell shows x0.
            assertEquals(i == 0 ? "x1" : "x0", text(cell, R.id.item_count));
        }
        assertEquals(8, names.size());
        assertEquals("首次使用", names.get(0));
        View cell = grid.getAdapter().getView(2, null, grid);
        // The third medal shows its progress as current and total joined, 1 of 30 after a single
        // brushing.
        assertEquals("1 / 30", text(cell, R.id.item_now) + text(cell, R.id.item_all));

        // Clicking the earned first medal opens the large view, where ll_name becomes visible
        // within 8 s and the resource behind the juan image identifies the medal picture.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity earned = AppRunner.next(5000);
        assertTrue(earned instanceof MedalBigActivity);
        assertTrue(AppRunner.waitUntil(() -> earned.findViewById(R.id.ll_name).getVisibility() == View.VISIBLE, 8000));
        assertEquals(R.mipmap.z_8shoucishiyong, shadowOf(((ImageView) earned.findViewById(R.id.juan)).getDrawable()).getCreatedFromResId());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity notYet = AppRunner.next(5000);
        // For a medal not yet earned the name row is gone at once and medal_big shows a different
        // image.
        assertEquals(View.GONE, notYet.findViewById(R.id.ll_name).getVisibility());
        assertEquals(R.mipmap.m_bangdingchenggong, shadowOf(((ImageView) notYet.findViewById(R.id.medal_big)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pointsHistoryFromHomeAndItsStoreButton() {
        AppRunner.signup("13909270001", "secret1");
        String uid = Server9.uid("13909270001", "secret1");
        long now = System.currentTimeMillis() / 1000;
        // The brushing from a day ago is worth 10 points and the floss entry made now is worth 1,
        // so the total is 11.
        Server9.brushed(uid, now - 86400, 120, "100%");
        AppRunner.call("POST", "/v1/" + uid + "/nurseEntries", "{\"startTime\":\"" + now + "\",\"yaxian\":\"5592443cfebf584b961fb75a\"}");
        Activity home = AppRunner.loginToHome("13909270001", "secret1");
        assertTrue(AppRunner.waitUntil(() -> ((TextView) home.findViewById(R.id.home_new_score)).getText().toString().equals("11"), 5000));
        home.findViewById(R.id.home_score).performClick();
        Activity detail = AppRunner.next(5000);
        assertTrue(detail instanceof ActivityScoreDetail);
        assertEquals("11", ((TextView) detail.findViewById(R.id.score_detail_text)).getText().toString());
        ListView list = detail.findViewById(R.id.score_detail_list);
        // Position 0 is a header, so the two point rows are at 1 and 2, with the newest first.
        assertTrue(AppRunner.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000)); // header + 2 rows
        ListAdapter rows = list.getAdapter();
        // Formats in the default time zone, so the expected dates follow the local day of the
        // machine running the test.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        View first = rows.getView(1, null, list), second = rows.getView(2, null, list);
        assertEquals(day.format(now * 1000) + " 使用牙线 +1分",
                text(first, R.id.my_score_date) + " " + text(first, R.id.my_score_way) + " " + text(first, R.id.my_score_count));
        assertEquals(day.format((now - 86400) * 1000) + " 使用app刷牙 +10分",
                text(second, R.id.my_score_date) + " " + text(second, R.id.my_score_way) + " " + text(second, R.id.my_score_count));
        detail.findViewById(R.id.score_detail_store).performClick();
        // The store button on the history opens the store screen.
        assertTrue(AppRunner.next(5000) instanceof ActivityStore);
    }
}
