/*
 * Covers the target brushing duration and the last session's zone check as reached from home. The
 * duration tests open the home_time dialog and move its SeekBar, then read the target as the
 * joined text of four views. They confirm the chosen target becomes the brushing screen's
 * RatingBar maximum and the record's expectDuration, and that it is kept in NotesUtil for the next
 * launch. The zone tests post zone counts to the server, open the check screen and tap zones,
 * checking which pair view and advice text ActivityCheckDet shows.
 */
package seldevex.aiya.com.raltatra.jobs8;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.raltatra.baselibrary.util.other.NotesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityCheckDet;
import seldevex.aiya.com.raltatra.base.ActivityHome;

import static org.junit.Assert.*;

/** Jobs 16 (target duration) and 19 (the last session's zone check) from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {
    /**
     * Joined in order, whole minutes read "2分钟" and half minutes "2分30秒".
     */
    private static final int[] DIALOG = {R.id.duration_mm, R.id.mm, R.id.duration_ss, R.id.ss};

    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        AppRunner.freshProcess();
    }

    @Test
    public void theTargetSetOnTheHomeScreenIsTheSessionsTarget() throws Exception {
        Activity home = Session.home("13808000021");
        // Home starts at three minutes, yet the dialog is expected to open at two.
        assertEquals("3分钟", target(home));
        home.findViewById(R.id.home_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2分钟", Session.text(dialog, DIALOG));
        ((SeekBar) dialog.findViewById(R.id.duration_seek)).setProgress(1);
        assertEquals("2分30秒", Session.text(dialog, DIALOG));
        dialog.findViewById(R.id.duration_ok).performClick();
        assertEquals("2分30秒", target(home));
        Activity session = Session.check(home, true);
        // 2.5 minutes is 150 seconds, the RatingBar's maximum.
        assertEquals(150, ((RatingBar) session.findViewById(R.id.brush_rating)).getMax());
        // A 15-second session is expected to be submitted; share gives 15 × 100 / 150 = "10.00%".
        Session.brushUntil(session, 15);
        Session.close(Session.back(session), null);
        JsonObject record = Session.records().get(0).getAsJsonObject();
        assertEquals("150", record.get("expectDuration").getAsString());
        assertEquals(Session.share(record, 150), record.get("achievePercent").getAsString());
    }

    /** Half-minute steps from 2 to 5 minutes; the choice outlives the app and reopens where it was left. */
    @Test
    public void targetStepsAndTheStoredTargetOnTheNextStart() throws Exception {
        Activity home = Session.home("13808000022");
        home.findViewById(R.id.home_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seek = dialog.findViewById(R.id.duration_seek);
        // Six steps of half a minute span 2 to 5 minutes.
        assertEquals(6, seek.getMax());
        seek.setProgress(3);
        assertEquals("3分30秒", Session.text(dialog, DIALOG));
        seek.setProgress(6);
        dialog.findViewById(R.id.duration_ok).performClick();
        // The target is stored in minutes as "5.0".
        assertEquals("5.0", NotesUtil.getInstance().get("duration"));
        assertEquals("5分钟", target(home));

        // A new launch must come back to home with the stored target, and the dialog must reopen
        // at progress 6.
        AppRunner.launch();
        Activity again = AppRunner.next(10000);
        assertEquals(ActivityHome.class, again.getClass());
        assertEquals("5分钟", target(again));
        again.findViewById(R.id.home_time).performClick();
        assertEquals(6, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.duration_seek)).getProgress());
        Activity session = Session.check(again, true);
        // Five minutes is 300 seconds on the RatingBar.
        assertEquals(300, ((RatingBar) session.findViewById(R.id.brush_rating)).getMax());
    }

    @Test
    public void theZoneCheckGivesAdviceForTheTappedZonePair() throws Exception {
        Activity home = Session.home("13808000031");
        // Only four zones are posted; the others are left out of the body.
        Session.server("sixdata", "{\"middle\":500,\"leftoutside\":101,\"leftinside\":99,\"leftocclusalup\":50}");
        Activity check = check(home);
        check.findViewById(R.id.check_left_second).performClick();
        Activity pair = AppRunner.next(3000);
        assertEquals(ActivityCheckDet.class, pair.getClass());
        assertEquals(View.VISIBLE, pair.findViewById(R.id.cd_four).getVisibility());
        assertEquals("您有部分牙齿滋生牙菌斑，请注意清洁", Session.text(pair, R.id.cd_desc));
    }

    /** Each zone opens its pair (middle with second or third zone) and the weaker of the two picks the advice band. */
    @Test
    public void zonePairsAndAdviceBands() throws Exception {
        Activity home = Session.home("13808000032");
        Session.server("sixdata", "{\"middle\":400,\"leftocclusalup\":267,\"leftocclusaldown\":266,"
                + "\"rightoutside\":1,\"rightinside\":1,\"rightocclusalup\":133,\"rightocclusaldown\":400}");
        Activity check = check(home);
        int[][] taps = {{R.id.check_left_first, R.id.cd_four}, {R.id.check_left_fourth, R.id.cd_two},
                {R.id.check_right_second, R.id.cd_three}, {R.id.check_right_third, R.id.cd_one}};
        String[] advice = {"您刷牙时有些位置没刷干净，\n下次刷牙时请注意清理", "您有部分牙齿滋生牙菌斑，请注意清洁",
                "您的牙齿可能已经生病了，\n请尽快刷牙清理牙菌斑", "您的牙齿非常健康，请继续保持"};
        for (int i = 0; i < taps.length; i++) {
            check.findViewById(taps[i][0]).performClick();
            Activity pair = AppRunner.next(3000);
            assertEquals(View.VISIBLE, pair.findViewById(taps[i][1]).getVisibility());
            // The second and fourth taps hide cd_top, the first and third show it.
            assertEquals(i % 2 == 1 ? View.GONE : View.VISIBLE, pair.findViewById(R.id.cd_top).getVisibility());
            assertEquals(advice[i], Session.text(pair, R.id.cd_desc));
        }
    }

    /** The zone check once the last session's zones have come. */
    private static Activity check(Activity home) {
        // Opens the check screen without starting a session, then waits until its private "top"
        // field is above zero.
        Activity check = Session.check(home, false);
        assertTrue(AppRunner.waitUntil(() -> (int) Session.field(check, "top") > 0, 5000));
        return check;
    }

    private static String target(Activity home) {
        // The four views read together, e.g. "2分30秒".
        return Session.text(home, R.id.home_new_time_min, R.id.home_new_time_fen, R.id.home_new_time_sec, R.id.home_new_time_miao);
    }
}
