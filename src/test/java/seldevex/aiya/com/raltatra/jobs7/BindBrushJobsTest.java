package seldevex.aiya.com.raltatra.jobs7;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.util.other.NotesUtil;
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

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothCFailed;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothCSuccess;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothList;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothSFailed;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothSearch;
import seldevex.aiya.com.raltatra.base.MyApplication;
import stubs.brush.StandInBrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: find and bind the brush (scan, pick, connect, POST brushDevice), with its failure screens. */
@RunWith(RobolectricTestRunner.class)
public class BindBrushJobsTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void clean() {
        AppRunner.freshProcess();
    }

    /**
     * Picks the first listed device and connects, returning the screen the connection opens within
     * 12 s. It first waits for rows to appear, then uses a never-true wait as a 300 ms pause so
     * the selection is handled before the connect tap.
     */
    private static Activity pickAndConnect(Activity list) {
        ListView rows = list.findViewById(R.id.bluetooth_list);
        AppRunner.waitUntil(() -> rows.getChildCount() > 0, 3000);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppRunner.waitUntil(() -> false, 300);
        list.findViewById(R.id.bluetooth_list_connect).performClick();
        return AppRunner.next(12000);
    }

    @Test
    public void findAndBindFromHome() throws Exception {
        AppRunner.signup("17000000601", "secret1");
        StandInBrush brush = StandInBrush.install(RuntimeEnvironment.getApplication());
        Activity home = AppRunner.loginToHome("17000000601", "secret1");
        home.findViewById(R.id.home_new_bluetoothBtn).performClick();
        // The search screen opens first and hands over to the list after scanning, hence two next
        // calls.
        assertEquals(ActivityBluetoothSearch.class, AppRunner.next(3000).getClass());
        Activity list = AppRunner.next(12000);
        assertEquals(ActivityBluetoothList.class, list.getClass());
        Activity ok = pickAndConnect(list);
        assertEquals(ActivityBluetoothCSuccess.class, ok.getClass());
        assertEquals("牙刷ID后四位为：A1B2", ((TextView) ok.findViewById(R.id.success_id)).getText().toString());
        assertEquals(StandInBrush.SN, NotesUtil.getInstance().get("bluetooth"));
        assertTrue(brush.isConnected());
        TextView battery = home.findViewById(R.id.home_new_battery);
        assertTrue(AppRunner.waitUntil(() -> battery.getText().toString().equals("80%"), 5000));
        assertTrue(home.findViewById(R.id.home_new_bluetooth).isSelected());
        // The user detail on the server holding the brush address shows that the bind request
        // reached it.
        assertTrue(AppRunner.call("GET", "/v1/" + MyApplication.userInfo.getUuid() + "/userDetail", null).contains(StandInBrush.ADDRESS));
        ok.findViewById(R.id.connect_success_home).performClick();
        assertTrue(ok.isFinishing());
    }

    @Test
    public void noBrushFoundThenRefusedThenRetriedFromSetting() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppRunner.signup("17000000602", "secret1");
        StandInBrush brush = StandInBrush.install(app);
        // Out of range, the first search finds nothing.
        brush.inRange = false;
        Activity home = AppRunner.loginToHome("17000000602", "secret1");
        Activity setting = Brush7.setting(home);
        // With nothing bound, the settings row offers binding.
        TextView bind = setting.findViewById(R.id.jiechu).findViewById(R.id.tv_item_text);
        assertEquals("绑定牙刷", bind.getText().toString());
        setting.findViewById(R.id.jiechu).performClick();
        assertEquals(ActivityBluetoothSearch.class, AppRunner.next(3000).getClass());
        // another maker's device and a cut-short advertisement are not brushes
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A 31-byte record and a seven-byte one are fed to every registered scan callback.
        byte[] other = new byte[31];
        other[6] = 0x54;
        for (BluetoothAdapter.LeScanCallback c : shadowOf(adapter).getLeScanCallbacks()) {
            c.onLeScan(adapter.getRemoteDevice("11:22:33:44:55:66"), -50, other);
            c.onLeScan(adapter.getRemoteDevice("11:22:33:44:55:67"), -50, new byte[]{2, 1, 6, 3, (byte) 0xFF, 0x45, 0x54});
        }
        // Neither fake counts as a brush, so the search ends on the failed screen.
        Activity failed = AppRunner.next(12000);
        assertEquals(ActivityBluetoothSFailed.class, failed.getClass());
        brush.inRange = true;
        // Now in range but refusing: the list will show the brush, and connecting will fail.
        brush.refuseConnection = true;
        failed.findViewById(R.id.bluetooth_failed_research).performClick();
        assertEquals(ActivityBluetoothSearch.class, AppRunner.next(3000).getClass());
        Activity list = AppRunner.next(12000);
        assertEquals(1, ((ListView) list.findViewById(R.id.bluetooth_list)).getAdapter().getCount());
        list.findViewById(R.id.bluetooth_list_connect).performClick();
        // Tapping connect before picking a row is refused with a toast.
        assertEquals("您还未选择牙刷ID哦~", ShadowToast.getTextOfLatestToast());
        Activity refused = pickAndConnect(list);
        assertEquals(ActivityBluetoothCFailed.class, refused.getClass());
        // A refused connection leaves the native serial empty.
        assertEquals("", MyApplication.nativeSN);
        assertTrue(!brush.isConnected());
        // two taps while it still refuses: one timeout, one failure, and the screen stops listening
        int shown = ShadowToast.shownToastCount();
        refused.findViewById(R.id.connect_failed_reconnect).performClick();
        refused.findViewById(R.id.connect_failed_reconnect).performClick();
        assertTrue(AppRunner.waitUntil(() -> ShadowToast.shownToastCount() > shown, 12000));
        // An extra second with no further toast confirms that only one was added for the two taps.
        AppRunner.waitUntil(() -> false, 1000);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertFalse(EventBus.getDefault().isRegistered(refused));
        // a retry the brush still refuses, then one it takes: the hung attempt is released
        refused.findViewById(R.id.connect_failed_reconnect).performClick();
        AppRunner.waitUntil(() -> false, 300);
        // The gatt of the attempt still hanging is kept so it can be checked after the next retry.
        BluetoothGatt hung = MyBluetoothAdapter.getInstance().getGatt();
        brush.refuseConnection = false;
        refused.findViewById(R.id.connect_failed_reconnect).performClick();
        Activity ok = AppRunner.next(12000);
        assertEquals(ActivityBluetoothCSuccess.class, ok.getClass());
        // The accepted retry must close that hung gatt.
        assertTrue(shadowOf(hung).isClosed());
        assertTrue(brush.isConnected());
        assertEquals(StandInBrush.SN, NotesUtil.getInstance().get("bluetooth"));
        // the brush bound on the retry counts as connected for the firmware check
        assertTrue(AppRunner.waitUntil(() -> !MyApplication.nativeVersion.isEmpty(), 5000));
        ok.findViewById(R.id.connect_success_home).performClick();
        // Back home, the firmware check in settings must find the brush connected and report no
        // newer package.
        Brush7.setting(home).findViewById(R.id.shengji).performClick();
        assertTrue(AppRunner.waitUntil(() -> "没有新的固件包".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // leaving the failure screen without a connection stops its listening
        ActivityController<ActivityBluetoothCFailed> left = Robolectric.buildActivity(ActivityBluetoothCFailed.class, refused.getIntent()).setup();
        left.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(left.get()));
    }
}
