/*
 * Robolectric tests of the work done once a bound brush connects. Sessions stored on the brush
 * away from the phone are read, merged, filtered and uploaded, and a newer firmware image is
 * offered and transferred. Every test gets a fresh process and a newly installed StandInBrush. It
 * fills the brush with sessions or sets its firmware version, then logs in through boundHome.
 * records() reads what the server ended up holding and fw() reads the image files the stub server
 * serves. The last test drives BluetoothUpdate directly on a raw gatt connection and checks the
 * command stream the brush received.
 */
package seldevex.aiya.com.raltatra.jobs7;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltatra.baselibrary.bluetooth.BluetoothUpdate;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.util.other.NotesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.zip.CRC32;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;
import stubs.brush.StandInBrush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 10 and 11: sessions stored in the brush are uploaded after connecting; brush firmware offered and transferred. */
@RunWith(RobolectricTestRunner.class)
public class SyncFirmwareJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Current time in whole seconds, the unit of the session start times stored on the brush and
     * of the uploaded startTime values.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private StandInBrush brush;

    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void clean() throws Exception {
        AppRunner.freshProcess();
        brush = StandInBrush.install(app);
    }

    /** Logs in an account whose brush (firmware version given) is bound and in range; firstOpen as on a fresh install. */
    private Activity boundHome(String phone, String version, boolean firstOpen) throws Exception {
        AppRunner.signup(phone, "secret1");
        brush.version = version;
        NotesUtil.getInstance().put("bluetooth", StandInBrush.SN);
        // commit writes the flag synchronously. The tests pair false with the firmware offer
        // appearing by itself after connecting, and true with it coming only from settings.
        app.getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE).edit().putBoolean("isFirstOpen", firstOpen).commit();
        return AppRunner.loginToHome(phone, "secret1");
    }

    /** The brushing records the server holds for the logged-in user, oldest first, as "startTime/duration/percent/from". */
    private static List<String> records() throws Exception {
        // Each record is inserted at index 0, so the list comes out in the reverse of the order
        // the server returns.
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(AppRunner.call("GET", "/v1/" + MyApplication.userInfo.getUuid()
                + "/all/brushEntries?begin=0", null)).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("self")) {
            JsonObject r = e.getAsJsonObject();
            out.add(0, r.get("startTime").getAsString() + "/" + r.get("duration").getAsInt() + "/"
                    + r.get("achievePercent").getAsString() + "/" + r.get("from").getAsString());
        }
        return out;
    }

    private byte[] fw(String name) throws Exception {
        // The path is resolved against the working directory.
        return Files.readAllBytes(Paths.get("stubs/server/data/static/fw/" + name));
    }

    @Test
    public void connectingUploadsStoredSessionsAndUpgradesFirmware() throws Exception {
        // One 90 s session, an hour old, waits on the brush; of the 180 s target that is 50%.
        brush.storeOfflineSession(now - 3600, 90);
        Activity home = boundHome("17000001001", "TE41V011", false);
        Dialog offer = Brush7.dialog("新的固件包", 15000);
        // storedEntries reaching zero shows the brush was read out.
        assertTrue(AppRunner.waitUntil(() -> brush.storedEntries() == 0, 10000));
        assertEquals(Arrays.asList((now - 3600) + "/90/50%/yashua"), records()); // of the 3-minute target shown
        // The red dot stays visible while the firmware offer is pending and is gone once the
        // upgrade ends.
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_dot).getVisibility());
        Brush7.tap(offer, R.id.confirm_button);
        assertNotNull(Brush7.dialog("正在升级固件", 2000));
        // The upgrade is over when the progress dialog goes; the brush must then hold exactly the
        // bytes of TE41V012.img.
        assertTrue(AppRunner.waitUntil(() -> Brush7.dialog("正在升级固件", 0) == null, 15000));
        assertArrayEquals(fw("TE41V012.img"), brush.firmwareReceived());
        assertEquals(View.GONE, home.findViewById(R.id.red_dot).getVisibility());
        assertTrue(brush.isConnected());
        brush.drop();   // the app is closed; on its next start the flashed brush needs no upgrade
        brush.inRange = true;
        AppRunner.freshProcess();
        AppRunner.launch();
        AppRunner.next(10000);
        // The restarted app reads the flashed version from the brush and offers nothing.
        assertTrue(AppRunner.waitUntil(() -> MyApplication.nativeVersion.equals("TE41V012.img"), 15000));
        assertNull(Brush7.dialog("新的固件包", 3000));
    }

    @Test
    public void checkAndUpgradeFirmwareFromSetting() throws Exception {
        Activity home = boundHome("17000001101", "TE41V011", true);
        // With firstOpen true, the version is read but no offer appears by itself.
        assertTrue(AppRunner.waitUntil(() -> MyApplication.nativeVersion.equals("TE41V011.img"), 15000));
        assertNull(Brush7.dialog("新的固件包", 1000));
        Activity setting = Brush7.setting(home);
        setting.findViewById(R.id.shengji).performClick();
        Dialog offer = Brush7.dialog("新的固件包", 5000);
        assertEquals("以后再说", ((TextView) offer.findViewById(R.id.cancel_button)).getText().toString());
        Brush7.tap(offer, R.id.confirm_button);
        assertTrue(AppRunner.waitUntil(() -> brush.firmwareReceived() != null, 10000));
        assertArrayEquals(fw("TE41V012.img"), brush.firmwareReceived());
        assertTrue(AppRunner.waitUntil(() -> Brush7.dialog("正在升级固件", 0) == null, 10000));
    }

    @Test
    public void settingCheckWithoutConnectedBrushSaysSo() throws Exception {
        // Out of range, so settings finds no connected brush.
        brush.inRange = false;
        Brush7.setting(boundHome("17000001102", "TE41V055", true)).findViewById(R.id.shengji).performClick();
        assertTrue(AppRunner.waitUntil(() -> "您还没有连接牙刷".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(Brush7.dialog("新的固件包", 0));
    }

    @Test
    public void syncMergesCloseSessionsDropsShortOnesAndCapsPercent() throws Exception {
        long t = now - 7200;
        // With the 2-minute target set below, the first two merge into one brushing of 105 + 50 =
        // 155 s from t, capped at 100% although 155/120 is more. The 15 s one is dropped. The 60 s
        // one gives 60/120 = 50%, and the 30 s one after a 6 s gap gives 30/120 = 25%.
        brush.storeOfflineSession(t, 100);
        brush.storeOfflineSession(t + 105, 50);   // 5 s pause: the same brushing
        brush.storeOfflineSession(t + 1000, 15);  // too short to count
        brush.storeOfflineSession(t + 2000, 60);
        brush.storeOfflineSession(t + 2066, 30);  // 6 s pause: a brushing of its own
        NotesUtil.getInstance().put("duration", "2.0");  // a 2-minute target
        boundHome("17000001003", "TE41V055", true);
        assertTrue(AppRunner.waitUntil(() -> brush.storedEntries() == 0, 15000));
        // The app must have sent exactly this command string to the brush during the sync.
        assertTrue(brush.commands.contains("C2FA000000000000000A"));
        assertEquals(Arrays.asList(t + "/155/100%/yashua", (t + 2000) + "/60/50%/yashua", (t + 2066) + "/30/25%/yashua"), records());
    }

    @Test
    public void syncUploadsSessionsBeforeAnUnendedOneWhateverTheirCount() throws Exception {
        long t = now - 200000;
        // 97 one-minute sessions, 1000 s apart, each uploaded as 60 s of the 3-minute target, 33%.
        for (int i = 0; i < 97; i++) brush.storeOfflineSession(t + 1000 * i, 60);
        brush.pressPowerButton();  // brushing started away from the phone, not ended: 0xC3 entries in all
        boundHome("17000001005", "TE41V055", true);
        assertTrue(AppRunner.waitUntil(() -> brush.storedEntries() == 0, 15000));
        List<String> uploaded = records();
        assertEquals(97, uploaded.size());
        // Oldest first, index 96 is the last stored session, at t + 96000.
        assertEquals((t + 96000) + "/60/33%/yashua", uploaded.get(96));
    }

    @Test
    public void syncDiscardsSessionsWithImpossibleClock() throws Exception {
        brush.storeOfflineSession(900000000L, 120);  // 1998: the brush clock was never set
        brush.storeOfflineSession(now - 600, 120);
        boundHome("17000001004", "TE41V055", true);
        assertTrue(AppRunner.waitUntil(() -> brush.storedEntries() == 0, 15000));
        // No record is expected at all, the recent session included.
        assertEquals(0, records().size());
    }

    @Test
    public void firmwareGoesIn240ByteBlocksOf19ByteWrites() throws Exception {
        MyBluetoothAdapter ble = MyBluetoothAdapter.getInstance();
        ble.connectionOfGatt(brush.device, app);
        assertTrue(AppRunner.waitUntil(() -> ble.service != null, 5000));
        // A seeded Random gives the same 1000-byte image on every run.
        byte[] image = new byte[1000];
        new Random(7).nextBytes(image);
        File file = new File(app.getCacheDir(), "image.bin");
        Files.write(file.toPath(), image);
        // The CRC32 of the whole image is expected inside the first command.
        CRC32 crc = new CRC32();
        crc.update(image);
        List<String> result = new ArrayList<>();
        BluetoothUpdate.onFinishCallback done = new BluetoothUpdate.onFinishCallback() {
            public void onSucceed() {
                result.add("ok");
            }

            public void onFail() {
                result.add("failed");
            }
        };
        // Each call uses a new BluetoothUpdate with the shared callback, so every outcome lands in
        // the same result list.
        Consumer<String> update = url -> {
            BluetoothUpdate u = new BluetoothUpdate(app);
            u.setOnFinishCallback(done);
            u.startUpdate(url, "TE41V099.img");
        };
        // Clearing first makes the header the command at index 0.
        brush.commands.clear();
        update.accept(file.toURI().toString());
        assertTrue(AppRunner.waitUntil(() -> !result.isEmpty(), 15000));
        assertEquals(Arrays.asList("ok"), result);
        assertArrayEquals(image, brush.firmwareReceived());
        // 1000 bytes in 240-byte blocks make four full blocks and one of 40, five in all.
        assertEquals(5, brush.firmwareBlocks);
        // The header command embeds the CRC as eight uppercase hex digits.
        assertEquals(String.format("E1000003E8%08XF0", crc.getValue()), brush.commands.get(0));
        int writes = 0;
        for (String c : brush.commands) {
            if (c.startsWith("E2")) {
                writes++;
                // Two hex characters of command prefix, plus at most 19 bytes at two characters
                // each.
                assertTrue(c.length() <= 2 + 2 * 19);
            }
        }
        // Each 240-byte block needs 13 writes of up to 19 bytes (12 × 19 = 228, leaving 12), and
        // the 40-byte block needs 3, so 55 in all.
        assertEquals(4 * 13 + 3, writes);
        // E3 must come directly after the header and every write.
        assertEquals("E3", brush.commands.get(1 + writes));
        // no image to fetch, or no brush to send it to: the update reports failure
        update.accept(new File(app.getCacheDir(), "none.bin").toURI().toString());
        // With the adapter closed, there is no brush for the third attempt to send to.
        ble.close();
        update.accept(file.toURI().toString());
        assertTrue(AppRunner.waitUntil(() -> result.size() == 3, 5000));
        // Each attempt reports exactly once and in order.
        assertEquals(Arrays.asList("ok", "failed", "failed"), result);
    }
}
