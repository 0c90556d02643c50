/*
 * Tests the personal tab against the local server: the brush head screen's wear figures, its renew
 * and buy buttons, the name and points shown on the tab, and the profile editor, whose changes
 * reach the server once the user leaves it. Server state is prepared directly through server()
 * before screens open, and times are handled in whole seconds through now(). Camera, gallery and
 * crop requests are answered through Robolectric shadows. A small content provider registered
 * under the media store authority answers the provider call made once the camera returns.
 */
package seldevex.aiya.com.raltatra.jobs10;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelView;

import static cn.pedant.SweetAlert.R.id.cancel_button;
import static cn.pedant.SweetAlert.R.id.confirm_button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21, 24, 25: the brush head, the profile tab, editing the profile. */
public class ProfileJobsTest extends Jobs10 {
    /**
     * Day format of the head's warranty period line.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy.MM.dd");

    private static long now() {
        // Whole seconds, the same unit as the server's renew_time.
        return System.currentTimeMillis() / 1000;
    }

    /** Days since the head the server holds was renewed (-1: none). */
    private static long renewedDaysAgo() {
        // If the reply has no renew_time, replaceAll leaves the whole body, which fails the digit
        // check below and gives -1.
        String head = server("GET", "brushHead").replaceAll(".*\"renew_time\":\"(\\d+)\".*", "$1");
        // Integer division gives whole days, so a renewal 30 × 86400 seconds ago gives 30 and one
        // a few seconds ago gives 0.
        return head.matches("\\d+") ? (now() - Long.parseLong(head)) / 86400 : -1;
    }

    private static String period(long from) {
        // The period spans 90 days from the renewal, so a head renewed 30 days ago shows a range
        // ending 60 days from now.
        return DAY.format(new Date(from * 1000)) + " ~ " + DAY.format(new Date((from + 90 * 86400) * 1000));
    }

    /** The device's media store, which scans the camera's output file for apps targeting API < 30. */
    public static class MediaStoreApp extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Every call returns the same media item URI, whatever its method or arguments.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * The other provider operations do nothing and return empty results.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void brushHeadWearRenewAndBuy() {
        Activity home = home("13610000021", R.id.ll_person);
        // Thirty days ago, in seconds.
        long month = now() - 30 * 86400;
        server("POST", "brushHead/renewTime/" + month);
        Activity reload = tap(home, R.id.reload);
        assertTrue(until(() -> text(reload, R.id.tv_tianshu).equals("30天")));
        // 30 of the 90-day period is shown as 33%.
        assertEquals("33%", text(reload, R.id.tv_chengdu));
        assertEquals("0次", text(reload, R.id.tv_cishu));
        assertEquals(period(month), text(reload, R.id.tv_baozhiqi));
        float dp = reload.getResources().getDisplayMetrics().density;
        // The bar height is compared in pixels: 133 dp times the display density, allowing one
        // pixel of rounding.
        assertEquals(Math.round(133 * dp), reload.findViewById(R.id.reload_bg).getLayoutParams().height, 1);
        click(reload, R.id.btn_reload);
        assertTrue(until(() -> text(reload, R.id.tv_tianshu).equals("0天")));
        // After renewing, the server's renew time is today.
        assertEquals(0, renewedDaysAgo());

        // With a package of this name installed, confirming the buy dialog opens that package's
        // launcher activity instead of showing the toast seen in the next test.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(reload.getPackageManager()).installPackage(wechat);
        click(reload, R.id.btn_buy);
        dialog(confirm_button);
        Intent weixin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", weixin.getComponent().getClassName());
    }

    @Test
    public void newHeadIsRecordedYoungHeadAsksWornHeadDoesNot() {
        Activity home = home("13610000121", R.id.ll_person);
        Activity reload = tap(home, R.id.reload);
        // A head with no record is renewed when the screen opens, so its period starts now.
        assertTrue(until(() -> text(reload, R.id.tv_baozhiqi).equals(period(now()))));
        assertEquals(0, renewedDaysAgo());
        server("POST", "brushHead/renewTime/" + (now() - 5 * 86400));
        click(reload, R.id.btn_reload);
        // At five days old, renewing asks first, and cancelling leaves the server's date
        // unchanged.
        dialog(cancel_button);
        assertEquals(5, renewedDaysAgo());
        click(reload, R.id.btn_reload);
        dialog(confirm_button);
        assertTrue(until(() -> renewedDaysAgo() == 0));

        // 120 days exceeds the 90-day period: 120 / 90 gives 133%, the bar height drops to 0, and
        // renewing happens with no dialog.
        server("POST", "brushHead/renewTime/" + (now() - 120 * 86400));
        Activity worn = tap(home, R.id.reload);
        assertTrue(until(() -> text(worn, R.id.tv_tianshu).equals("120天")));
        assertEquals("133%", text(worn, R.id.tv_chengdu));
        assertEquals(0, worn.findViewById(R.id.reload_bg).getLayoutParams().height);
        click(worn, R.id.btn_reload);
        assertTrue(until(() -> renewedDaysAgo() == 0));
        click(worn, R.id.btn_buy);
        dialog(confirm_button);
        // No such package is installed here, so confirming shows this toast.
        assertEquals("您还没有安装微信哦~", toast());
    }

    @Test
    public void personalTabShowsProfileAndPoints() {
        Activity home = home("13610000024", R.id.ll_person);
        assertTrue(until(() -> text(home, R.id.user_score).equals("积分：0")));
        assertEquals("u13610000024", text(home, R.id.user_name));
        // After a device record is added on the server, returning to the tab from the head screen
        // shows 10 points.
        server("POST", "brushDevice/AA:BB");
        back(tap(home, R.id.reload), home);
        assertTrue(until(() -> text(home, R.id.user_score).equals("积分：10")));
        Fragment personal = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_person);
        // Destroying the home activity must unregister the personal fragment from the event bus.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        assertFalse(EventBus.getDefault().isRegistered(personal));
    }

    @Test
    public void editProfileSavedOnLeaving() {
        Activity home = home("13610000025", R.id.ll_person);
        Activity user = tap(home, R.id.user_head);
        assertTrue(until(() -> text(user, R.id.u_id).equals(uid)));
        assertEquals("u13610000025", text(user, R.id.u_e_name));
        type(user, R.id.u_e_name, "小明");
        click(user, R.id.u_b);
        ((WheelView) view(null, R.id.year)).setCurrentItem(1990 - 1900);
        click(null, R.id.pickerview_submit);
        assertTrue(text(user, R.id.u_fete).startsWith("1990-"));
        click(user, R.id.u_s);
        // A null container looks the view up in the popup window shown last.
        click(null, R.id.sex_woman_btn);
        click(null, R.id.sex_btnSubmit);
        assertEquals("女", text(user, R.id.u_sex));
        click(user, R.id.u_l);
        click(null, R.id.hecha);
        click(null, R.id.sex_btnSubmit);
        click(user, R.id.u_h);
        click(null, R.id.pw_head_xiangce);
        // The pick request is answered with an 80x80 bitmap, and answer returns the request for
        // the checks below.
        Intent pick = answer(user, true);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Profile changes are sent on leaving the editor, so the server checks come after back.
        back(user, home);
        assertTrue(until(() -> server("GET", "userDetail").contains("喝茶")));
        String detail = server("GET", "userDetail");
        // The body is passed as the failure message, so a failure shows what the server holds.
        assertTrue(detail, detail.contains("\"gender\":\"女\"") && detail.contains("\"borntime\":\"1990-"));
        assertTrue(until(() -> server("GET", "userProfile").contains("\"nickname\":\"小明\"")));
        assertTrue(server("GET", "userProfile").contains("/static/head/" + uid));
        assertEquals("小明", text(home, R.id.user_name));
    }

    @Test
    public void storedProfileRoundTripsBackClosesPickerCameraPhotoIsCropped() {
        account("13610000225");
        // Birth date, gender and habits are stored before login so that the editor has to load
        // them.
        server("POST", "userDetail", "{\"bornTime\":\"1990-05-06\",\"gender\":\"男\"}");
        server("POST", "lifeHabit", "{\"lifeHabit\":[\"抽烟\",\"喝茶\"]}");
        Activity home = AppRunner.loginToHome("13610000225", "secret1");
        click(home, R.id.ll_person);
        Activity user = tap(home, R.id.user_head);
        assertTrue(until(() -> text(user, R.id.u_fete).equals("1990-05-06")));
        assertEquals("男", text(user, R.id.u_sex));
        // Each habit is followed by a space, including the last one.
        assertEquals("抽烟 喝茶 ", text(user, R.id.u_life));
        click(user, R.id.u_l);
        PopupWindow habit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        back(user, home);
        // Back while the habit popup is open closes only the popup, and the editor stays open.
        assertFalse(habit.isShowing() || user.isFinishing());

        click(user, R.id.u_h);
        // The provider is registered before the camera result so that the app's media store call
        // has something to answer it.
        Robolectric.setupContentProvider(MediaStoreApp.class, MediaStore.AUTHORITY);
        click(null, R.id.pw_head_xiangji);
        // The camera is answered with no data, so the app has to use the file it named for the
        // photo.
        Intent camera = answer(user, false);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent crop = answer(user, true);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request reads head.png from the app's external cache directory.
        assertEquals(Uri.fromFile(new File(user.getExternalCacheDir(), "head.png")), crop.getData());
        // The cropped picture is uploaded as the account's head image.
        assertTrue(until(() -> server("GET", "userProfile").contains("/static/head/" + uid)));

        type(user, R.id.u_e_name, "阿芽");
        back(user, home);
        assertTrue(until(() -> server("GET", "userProfile").contains("阿芽")));
        String detail = server("GET", "userDetail");
        // The stored date, gender and habits remain unchanged after a name change is saved.
        assertTrue(detail, detail.contains("\"borntime\":\"1990-05-06\"") && detail.contains("\"gender\":\"男\"")
                && detail.contains("\"lifeHabit\":[\"抽烟\",\"喝茶\"]"));
    }
}
