package seldevex.aiya.com.raltatra.jobs8;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.bluetooth.bean.GattCharacterReadMsg;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.ypy.eventbus.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.UUID;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothCSuccess;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityBrush;
import seldevex.aiya.com.raltatra.view.brush.YaMoView;
import stubs.brush.StandInBrush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 12, the guided brushing session, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BrushingJobsTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        AppRunner.freshProcess();
    }

    @Test
    public void powerButtonStartsAGuidedSessionWhoseRecordAndZonesAreSubmitted() throws Exception {
        StandInBrush brush = Session.boundBrush();
        Activity home = Session.connectedHome("13808000001");
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY)); // the screen follows the phone's turns
        brush.pressPowerButton();
        Activity session = AppRunner.next(3000);
        assertEquals(ActivityBrush.class, session.getClass());
        assertTrue(brush.sensorOn);
        // Brushing 90 seconds under the default readings before switching them spreads the session
        // over several zones; the zone check at the end needs middle, leftoutside and
        // rightocclusalup all above zero.
        Session.brushUntil(session, 90);
        brush.readings = new int[]{0, 0, 0, 100, 0, -1000};   // bristles down on the right: upper right chewing surfaces
        // 181 is one past the 180-second target that the record later reports as both duration and
        // expectDuration.
        Session.brushUntil(session, 181);
        assertEquals(View.VISIBLE, session.findViewById(R.id.brush_complete).getVisibility());
        assertEquals(10, brush.vibrations);
        assertFalse(brush.sensorOn);
        session.findViewById(R.id.brush_complete).performClick();
        // Session.close hands the finished screen's result intent to home; a completed session
        // reports code "1", while the short and partial sessions in the other tests report "0".
        assertEquals("1", Session.close(session, home).getStringExtra("code"));
        YaMoView yamo = session.findViewById(R.id.brush_yamo);
        // The count is taken after the screen closed so that a late packet can be shown to leave
        // it unchanged.
        int counted = yamo.getSixData().getRightocclusalup();
        packet("D3000000000000" + "0064" + "0000" + "FC18" + "0000"); // the closed screen counts no more readings
        assertEquals(counted, yamo.getSixData().getRightocclusalup());
        // Once the session ends, no listener may remain on the gravity sensor added at the start.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // records() lists newest first, so index 0 is this session.
        JsonObject record = Session.records().get(0).getAsJsonObject();
        assertEquals("100%", record.get("achievePercent").getAsString());
        assertEquals(180, record.get("duration").getAsInt());
        assertEquals("180", record.get("expectDuration").getAsString());
        assertTrue(brush.commands.contains("C1"));
        JsonObject zones = Session.server("sixdata", null).getAsJsonObject("data");
        assertTrue(zones.get("middle").getAsInt() > 0 && zones.get("leftoutside").getAsInt() > 0 && zones.get("rightocclusalup").getAsInt() > 0);
        // After a finished session, two presses of the power button are expected to open a fresh
        // brushing screen.
        brush.pressPowerButton();
        brush.pressPowerButton();
        assertEquals(ActivityBrush.class, AppRunner.next(3000).getClass());
    }

    /** The 15-second rule and the missed-target notice on home; a longer partial session is submitted as its share of the target. */
    @Test
    public void underFifteenSecondsNothingIsSubmittedLongerPartialSessionsAreAShare() throws Exception {
        StandInBrush brush = Session.boundBrush();
        Activity home = Session.connectedHome("13808000002");
        brush.pressPowerButton();
        Activity first = AppRunner.next(3000);
        // Ten seconds is under the 15-second rule, so this session must leave no record.
        Session.brushUntil(first, 10);
        brush.pressPowerButton();
        // The complete button appears only after the power press is handled, hence the wait
        // instead of a direct check.
        assertTrue(AppRunner.waitUntil(() -> first.findViewById(R.id.brush_complete).getVisibility() == View.VISIBLE, 3000));
        first.findViewById(R.id.brush_complete).performClick();
        assertEquals("0", Session.close(first, home).getStringExtra("code"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的目标未达成哦~", Session.text(ShadowDialog.getLatestDialog(), R.id.title_text));
        assertEquals(0, Session.records().size());

        // Reaches the brushing screen a second way: the pairing-success screen, whose brush button
        // finishes it and starts ActivityBrush.
        Activity paired = AppRunner.start(new Intent(home, ActivityBluetoothCSuccess.class)
                .putExtra("device", new BrushBean(brush.device, StandInBrush.SN, StandInBrush.ADDRESS, -60)));
        paired.findViewById(R.id.connect_success_brush).performClick();
        assertTrue(paired.isFinishing());
        Activity second = AppRunner.next(3000);
        assertEquals(ActivityBrush.class, second.getClass());
        Session.brushUntil(second, 30);
        // The back key ends this session; no caller is passed because no activity takes the result
        // here.
        assertEquals("0", Session.close(Session.back(second), null).getStringExtra("code"));
        JsonObject record = Session.records().get(0).getAsJsonObject();
        // share() rebuilds the percentage from the stored duration, e.g. 30 × 100 / 180 gives
        // "16.67%". The duration is only bounded from below because the clock may tick again
        // before the back press is handled.
        assertEquals(Session.share(record, 180), record.get("achievePercent").getAsString());
        assertTrue(record.get("duration").getAsInt() >= 30);
    }

    @Test
    public void aFailedSubmissionCanBeRetried() throws Exception {
        Activity session = Session.check(Session.home("13808000003"), true);
        Session.brushUntil(session, 20);
        // Points the HTTP proxy at port 9 on localhost so every request is refused; the finally
        // block restores it even if the wait fails.
        Session.network(false);
        try {
            Session.back(session);
            assertTrue(AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && "提交失败".equals(Session.text(ShadowDialog.getLatestDialog(), R.id.title_text)), 8000));
        } finally {
            Session.network(true);
        }
        // A failed submission must keep the screen open, so the record can still be sent.
        assertFalse(session.isFinishing());
        // The confirm button of the failure dialog retries; exactly one record afterwards shows
        // the failed attempt stored nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Session.close(session, null);
        assertEquals(1, Session.records().size());
        JsonObject record = Session.records().get(0).getAsJsonObject();
        assertEquals(Session.share(record, 180), record.get("achievePercent").getAsString());
    }

    /** Zone counting: occlusal packets count per side and surface, not while paused nor when malformed. */
    @Test
    public void sensorPacketsAreCountedPerZoneOnlyWhileBrushing() throws Exception {
        StandInBrush brush = Session.boundBrush();
        Activity home = Session.connectedHome("13808000004");
        brush.pressPowerButton();
        Activity session = AppRunner.next(3000);
        // Each full packet is 30 hex digits, i.e. 15 bytes; the last packet sent in the loop is
        // cut to 26 digits, i.e. 13 bytes.
        String rightDown = "D3000000000000" + "0064" + "0000" + "FC18" + "0000", leftUp = "D3000000000000FF9C000003E80000";
        // Expected counts: the three rightDown packets land in rightocclusalup, the two full
        // leftUp packets in leftocclusaldown, and the 13-byte one is ignored.
        for (String p : new String[]{rightDown, rightDown, rightDown, leftUp, leftUp, leftUp.substring(0, 26)}) packet(p);
        // This press pauses the session, so the packet that follows must not count; settle lets
        // the heartbeat apply the pause before the next press resumes.
        brush.pressPowerButton();
        packet(rightDown);
        Session.settle();
        brush.pressPowerButton();
        // Sixteen seconds clears the 15-second rule, so the session and its zones are submitted.
        Session.brushUntil(session, 16);
        Session.close(Session.back(session), home);
        JsonObject zones = Session.server("sixdata", null).getAsJsonObject("data");
        assertEquals(3, zones.get("rightocclusalup").getAsInt());
        assertEquals(2, zones.get("leftocclusaldown").getAsInt());
        assertEquals(0, zones.get("leftocclusalup").getAsInt() + zones.get("rightocclusaldown").getAsInt());
    }

    /**
     * waitUntil with a condition that never holds serves as a 50 ms pause between packets. The hex
     * string is turned into the characteristic's bytes with a random UUID, wrapped in a
     * GattCharacterReadMsg and posted on the default EventBus, reaching the same subscribers as a
     * real read.
     */
    private static void packet(String hex) {
        AppRunner.waitUntil(() -> false, 50);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        c.setValue(StringUtil.hexStrToBytes(hex));
        GattCharacterReadMsg msg = new GattCharacterReadMsg();
        msg.setCharacteristic(c);
        EventBus.getDefault().post(msg);
    }
}
