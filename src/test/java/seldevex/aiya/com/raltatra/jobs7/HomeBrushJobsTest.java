/*
 * Robolectric tests of the home screen with a brush already bound: automatic reconnect and battery
 * display, unbinding from home or from settings, and the app-update prompt. boundHome sets the
 * installed version name, signs up and installs a StandInBrush with a chosen battery. It also
 * writes the brush serial under the bluetooth key so the app treats it as bound, then logs in.
 * Each test steers and inspects the brush field that boundHome sets. Dialogs are found by title
 * through Brush7, and leaving and returning to home is simulated with pause and resume.
 */
package seldevex.aiya.com.raltatra.jobs7;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.util.other.NotesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothSearch;
import seldevex.aiya.com.raltatra.base.MyApplication;
import stubs.brush.StandInBrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 8 and 9 on the home screen: reconnecting the bound brush with its battery, unbinding, the app-update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrushJobsTest {
    /**
     * Set by boundHome, which every test calls first.
     */
    private StandInBrush brush;

    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void clean() {
        AppRunner.freshProcess();
    }

    /** An account whose brush was bound earlier, the brush in range; the app started and logged in. */
    private Activity boundHome(String phone, String installedVersion, int battery) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The version name compared with the server's offer is set through the package manager
        // shadow before login.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installedVersion;
        AppRunner.signup(phone, "secret1");
        brush = StandInBrush.install(app);
        brush.battery = battery;
        // A stored serial marks the brush as bound before login, so home connects to it without a
        // search.
        NotesUtil.getInstance().put("bluetooth", StandInBrush.SN);
        return AppRunner.loginToHome(phone, "secret1");
    }

    /** The user leaves the home screen and comes back to it. */
    private static void backTo(Activity home) {
        // Pause followed by resume is how these tests bring home back to the front after a change
        // to the brush.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    private static String battery(Activity home) {
        return ((TextView) home.findViewById(R.id.home_new_battery)).getText().toString();
    }

    @Test
    public void homeReconnectsBoundBrushAndShowsBattery() throws Exception {
        // An installed 2.2.10 matches the server's offer, so no update prompt stands in the way of
        // the reconnect.
        Activity home = boundHome("17000000701", "2.2.10", 57);
        assertTrue(AppRunner.waitUntil(() -> battery(home).equals("57%"), 15000));
        // The connecting dialog was shown at some point, since dismissed dialogs count when
        // showing is false; the next check confirms it is no longer up.
        assertNotNull(Brush7.dialog("正在连接", 0, false));
        assertTrue(brush.isConnected());
        assertTrue(home.findViewById(R.id.home_new_bluetooth).isSelected());
        assertNull(Brush7.dialog("正在连接", 0));
        assertEquals(StandInBrush.SN, MyApplication.nativeSN);
        // With matching versions, no update dialog was ever shown.
        assertNull(Brush7.dialog("有新版本哦~", 0, false));
    }

    @Test
    public void backOnHomeAfterTheBrushWasAwayReconnectsAndCapsBattery() throws Exception {
        Activity home = boundHome("17000000702", "2.2.10", 80);
        assertTrue(AppRunner.waitUntil(() -> battery(home).equals("80%"), 15000));
        brush.drop();
        assertFalse(brush.isConnected());
        // Dropping the link must clear both the icon state and isConnect within two seconds.
        assertTrue(AppRunner.waitUntil(() -> !home.findViewById(R.id.home_new_bluetooth).isSelected() && !MyApplication.isConnect, 2000));
        brush.inRange = true;
        // 0x96 is above 100, and home is expected to cap it and show 100%.
        brush.battery = 0x96;
        backTo(home);
        assertTrue(AppRunner.waitUntil(() -> battery(home).equals("100%"), 5000));
        assertTrue(brush.isConnected());
    }

    @Test
    public void unbindFromHome() throws Exception {
        Activity home = boundHome("17000000801", "2.2.10", 80);
        MyApplication.bluetoothOpen = true;  // Bluetooth was on before the app started
        assertTrue(AppRunner.waitUntil(brush::isConnected, 15000));
        home.findViewById(R.id.home_new_bluetoothBtn).performClick();
        Brush7.tap(Brush7.dialog("您确定要解除绑定么？", 2000), R.id.confirm_button);
        assertFalse(home.findViewById(R.id.home_new_bluetooth).isSelected());
        assertFalse(MyApplication.isConnect);
        // Unbinding clears the stored serial to an empty string.
        assertEquals("", NotesUtil.getInstance().get("bluetooth"));
        assertFalse(brush.isConnected());
        backTo(home);
        // Two seconds after coming back home, nothing has reconnected and the battery shows its
        // placeholder.
        AppRunner.waitUntil(() -> false, 2000);
        assertFalse(brush.isConnected());
        assertEquals("--", battery(home));
        // With bluetoothOpen set, unbinding leaves the adapter on; the settings test, which leaves
        // it unset, expects the adapter off.
        assertTrue(MyBluetoothAdapter.getInstance().isEnabled());
        home.findViewById(R.id.home_new_bluetoothBtn).performClick();
        // With no brush bound, the same button now opens the search.
        assertEquals(ActivityBluetoothSearch.class, AppRunner.next(3000).getClass());
    }

    @Test
    public void unbindFromSettingAfterOneCancel() throws Exception {
        Activity home = boundHome("17000000802", "2.2.10", 80);
        assertTrue(AppRunner.waitUntil(brush::isConnected, 15000));
        Activity setting = Brush7.setting(home);
        TextView row = setting.findViewById(R.id.jiechu).findViewById(R.id.tv_item_text);
        assertEquals("解除绑定", row.getText().toString());
        setting.findViewById(R.id.jiechu).performClick();
        // Cancel must leave the brush connected and still bound.
        Brush7.tap(Brush7.dialog("您确定要解除绑定么？", 2000), R.id.cancel_button);
        assertTrue(brush.isConnected());
        assertEquals(StandInBrush.SN, NotesUtil.getInstance().get("bluetooth"));
        setting.findViewById(R.id.jiechu).performClick();
        Brush7.tap(Brush7.dialog("您确定要解除绑定么？", 2000), R.id.confirm_button);
        assertEquals("绑定牙刷", row.getText().toString());
        assertFalse(brush.isConnected());
        assertFalse(MyApplication.isConnect);
        assertEquals("", NotesUtil.getInstance().get("bluetooth"));
        assertFalse(MyBluetoothAdapter.getInstance().isEnabled());
    }

    @Test
    public void updatePromptOpensDownloadLink() throws Exception {
        // 2.2.9 is older than the offered 2.2.10 only when parts are compared as numbers, since 9
        // < 10; as plain strings "2.2.9" would sort after "2.2.10".
        boundHome("17000000901", "2.2.9", 80);
        Dialog prompt = Brush7.dialog("有新版本哦~", 5000);
        assertEquals("修复已知问题，提升稳定性。", ((TextView) prompt.findViewById(R.id.content_text)).getText().toString());
        Brush7.tap(prompt, R.id.confirm_button);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The download link is the stub server's address, taken from the raltatra.server property,
        // plus /static/app.apk.
        assertEquals(System.getProperty("raltatra.server") + "/static/app.apk", open.getDataString());
        AppRunner.waitUntil(() -> false, 1500);
        // After the update is accepted, the brush is still unconnected 1.5 s later.
        assertFalse(brush.isConnected());
    }

    @Test
    public void updatePromptComparesVersionsPartByPart() throws Exception {
        boundHome("17000000903", "1.12.10", 80);  // the server offers 2.2.10
        // The first part decides, 1 < 2, even though the installed second part 12 is greater than
        // 2.
        assertNotNull(Brush7.dialog("有新版本哦~", 5000));
    }

    @Test
    public void refusedUpdateStillReconnects() throws Exception {
        Activity home = boundHome("17000000902", "2.2.9", 80);
        // Cancelling the prompt lets the reconnect go ahead, and the prompt does not come back.
        Brush7.tap(Brush7.dialog("有新版本哦~", 5000), R.id.cancel_button);
        assertTrue(AppRunner.waitUntil(() -> battery(home).equals("80%"), 10000));
        assertNull(Brush7.dialog("有新版本哦~", 0));
    }
}
