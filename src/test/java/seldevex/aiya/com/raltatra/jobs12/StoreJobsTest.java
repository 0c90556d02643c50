/*
 * Exercises the points store against the server. Each test signs up a fresh user, awards points
 * with Steps.earn (10 per session) and opens the store. It then walks through the prize,
 * order-confirmation and address screens. Results are checked both on screen and in what the
 * server records. The address helper fills the form and delivers its result code and intent to the
 * confirmation screen with request code 123, so that screen can show the saved contact. Prize
 * lists are expected to hold four items.
 */
package seldevex.aiya.com.raltatra.jobs12;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.pedant.SweetAlert.SweetAlertDialog;
import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ActivityConverSucc;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ActivityRule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static seldevex.aiya.com.raltatra.jobs12.Steps.text;

/** Jobs 28 (redeem points for a prize) and 29 (exchange history), from the "我的" tab, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    private static ListView prizes(Activity store) {
        ListView list = store.findViewById(R.id.lv_product);
        // Waits up to 5 s until all four prizes are in the adapter and at least one row is laid
        // out, so Steps.row can scroll to them.
        assertTrue(AppRunner.waitUntil(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 0, 5000));
        return list;
    }

    /** On the address form: a new one is filled as the user does (region from the picker), a kept one gets a new phone. */
    private static void address(Activity ok, int row, String tel) {
        ok.findViewById(row).performClick();
        Activity form = AppRunner.next(1000);
        // o_no opens an empty form that is filled completely; o_have keeps the saved address and
        // only the phone is replaced.
        if (row == R.id.o_no) {
            ((EditText) form.findViewById(R.id.shouhuoren)).setText("王小明");
            form.findViewById(R.id.quyu).performClick();
            // Submitting the picker without turning it accepts its initial region, which ends up
            // in the stored address ahead of the street.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.pickerview_submit).performClick();
            ((EditText) form.findViewById(R.id.xiangxidizhi)).setText("人民路1号");
            ((EditText) form.findViewById(R.id.youbian)).setText("226600");
        }
        ((EditText) form.findViewById(R.id.shoujihao)).setText(tel);
        form.findViewById(R.id.baocun).performClick();
        // Without this hand-off, the confirmation screen would never receive the saved address.
        shadowOf(ok).callOnActivityResult(123, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void redeemPointsForAPrize() {
        Activity home = Steps.home("12812000001");
        // 25 sessions at 10 points each give the 250 shown.
        Steps.earn(25);
        Activity store = Steps.open(home, R.id.store);
        ListView list = prizes(store);
        assertEquals("250", text(store, R.id.tv_score));
        store.findViewById(R.id.score_rule).performClick();
        assertEquals(ActivityRule.class, AppRunner.next(1000).getClass());

        Steps.row(list, 0).performClick();
        Activity product = AppRunner.next(1000);
        assertEquals("牙线（50支） x1", text(product, R.id.pd_name));
        product.findViewById(R.id.pd_add).performClick();
        // Prize 0 costs 100 a piece (two make 200), so the first tap raises the count to 2. The
        // second would need 300 of 250 points, so it is refused with a dialog and the count stays
        // 2.
        product.findViewById(R.id.pd_add).performClick();
        assertEquals("您的积分不足，继续努力吧！", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals("2", text(product, R.id.pd_count));
        product.findViewById(R.id.pd_now).performClick();

        Activity ok = AppRunner.next(1000);
        // 2 × 100 points.
        assertEquals("200积分", text(ok, R.id.o_heji));
        address(ok, R.id.o_no, "13912345678");
        assertEquals("收货人：王小明\t 手机号：13912345678", text(ok, R.id.o_name));
        assertEquals("收货地址 ：人民路1号", text(ok, R.id.o_add));
        ok.findViewById(R.id.o_now).performClick();
        assertEquals(ActivityConverSucc.class, AppRunner.next(5000).getClass());

        Activity again = Steps.open(home, R.id.store);
        // 250 - 200 leaves 50, and the reopened store must show it within 5 s.
        assertTrue(AppRunner.waitUntil(() -> "50".equals(text(again, R.id.tv_score)), 5000));
        String stored = Steps.server("GET", "/exchangeHistory", null);
        // The server history must hold the prize id, quantity 2, the contact, the region joined to
        // the street, and the postcode.
        assertTrue(stored, stored.contains("\"_id\":\"5620c1d2febf584b961fd002\"") && stored.contains("\"num\":2")
                && stored.contains("\"contact\":\"王小明\"") && stored.contains("\"address\":\"江苏省,南通市,海安县\\\\^人民路1号\"") && stored.contains("\"postcode\":\"226600\""));
    }

    @Test
    public void seeExchangeHistory() {
        Activity home = Steps.home("12812000002");
        // 200 points, enough for the 150-point exchange posted directly to the server next.
        Steps.earn(20);
        Steps.server("POST", "/forExchange", "{\"list\":[{\"prize\":{\"id\":\"5620c1d2febf584b961fd003\",\"num\":1}}],"
                + "\"useraddress\":{\"contact\":\"李\",\"tel\":\"13912345678\",\"address\":\"a\",\"postcode\":\"1\"}}");
        Activity store = Steps.open(home, R.id.store);
        prizes(store);
        // The title's right button opens the exchange history.
        store.findViewById(R.id.right).performClick();
        Activity record = AppRunner.next(1000);
        ListView list = record.findViewById(R.id.lv_convert);
        assertTrue(AppRunner.waitUntil(() -> list.getChildCount() == 1, 5000));
        // The empty-state view hides once a record exists.
        assertEquals(View.GONE, record.findViewById(R.id.ll_normal).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("漱口水x1", Steps.text(row, R.id.r_name));
        assertEquals("积分 -150", Steps.text(row, R.id.r_score));
        // The record date is today's date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Steps.text(row, R.id.r_time));
    }

    /** Quantity against the points, the address checks, a refused exchange, the address kept for next time, no history. */
    @Test
    public void pointsAndAddressRules() {
        Activity home = Steps.home("12812000003");
        // 300 points for this test.
        Steps.earn(30);
        Activity store = Steps.open(home, R.id.store);
        ListView list = prizes(store);
        store.findViewById(R.id.right).performClick();
        Activity record = AppRunner.next(1000);
        // Waits a fixed second for the history to load, after which the empty-state view must be
        // showing. Its button closes the history.
        AppRunner.waitUntil(() -> false, 1000);
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_normal).getVisibility());
        record.findViewById(R.id.bt_convert).performClick();
        assertTrue(record.isFinishing());

        Steps.row(list, 3).performClick();
        // Prize 3 costs 400, more than the 300 points, so its buy button is not clickable.
        assertFalse("400 > 300 points", AppRunner.next(1000).findViewById(R.id.pd_now).isClickable());
        Steps.row(list, 1).performClick();
        Activity product = AppRunner.next(1000);
        // Minus at a count of 1 keeps 1.
        product.findViewById(R.id.pd_del).performClick();
        assertEquals("1", text(product, R.id.pd_count));
        product.findViewById(R.id.pd_add).performClick();
        // Two of prize 1 at 150 each exactly match the 300 points, so buying stays allowed.
        assertEquals("300 积分", text(product, R.id.pd_heji));
        assertTrue(product.findViewById(R.id.pd_now).isClickable());
        product.findViewById(R.id.pd_now).performClick();
        Activity ok = AppRunner.next(1000);

        // Confirming before any address exists is refused with a toast.
        ok.findViewById(R.id.o_now).performClick();
        assertEquals("您还没有添加收货信息哦~", ShadowToast.getTextOfLatestToast());
        ok.findViewById(R.id.o_no).performClick();
        Activity form = AppRunner.next(1000);
        ((EditText) form.findViewById(R.id.shouhuoren)).setText("王小明");
        // With only the name filled, saving is refused and the form stays open.
        form.findViewById(R.id.baocun).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A five-digit phone passes the form but is refused when confirming the order.
        address(ok, R.id.o_no, "12345");
        ok.findViewById(R.id.o_now).performClick();
        assertEquals("请确认您的手机号码", ShadowToast.getTextOfLatestToast());

        address(ok, R.id.o_have, "02088886666");
        assertEquals("收货地址 ：人民路1号", text(ok, R.id.o_add));
        // Spends 100 of the 300 points directly on the server, so the 300-point order on screen
        // can no longer be paid.
        Steps.server("POST", "/forExchange", "{\"list\":[{\"prize\":{\"id\":\"5620c1d2febf584b961fd002\",\"num\":1}}]}");
        ok.findViewById(R.id.o_now).performClick();
        assertTrue(AppRunner.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(ok.isFinishing());
        // Only the direct exchange is in the history: the count of "prizeName" occurrences is one.
        assertEquals(1, Steps.server("GET", "/exchangeHistory", null).split("prizeName").length - 1);

        Steps.row(list, 0).performClick();
        AppRunner.next(1000).findViewById(R.id.pd_now).performClick();
        Activity next = AppRunner.next(1000);
        assertEquals(View.VISIBLE, next.findViewById(R.id.o_have).getVisibility());
        // A later order offers the kept address, with the landline saved above.
        assertEquals("收货人：王小明\t 手机号：02088886666", text(next, R.id.o_name));
    }
}
