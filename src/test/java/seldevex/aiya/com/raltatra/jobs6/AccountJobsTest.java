/*
 * Covers the account flows through the UI under Robolectric: launch routing by saved login, phone
 * login, the four third-party buttons, multi-screen registration and password recovery. Each test
 * starts from AppRunner.freshProcess and drives screens with type and tap. Outcomes are then
 * checked against the server through call and signin, or against the values saved in NotesUtil.
 * Verification codes are read back from StubServer.lastCode. Native graphics mode and the
 * GalleryBitmap shadow give real decoded pixels, so the face step's drawing can be counted pixel
 * by pixel.
 */
package seldevex.aiya.com.raltatra.jobs6;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.raltatra.baselibrary.util.other.MD5Util;
import com.raltatra.baselibrary.util.other.NotesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityFace;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityFindPassword;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityLogin;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityRegist;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityResetPassword;
import seldevex.aiya.com.raltatra.V.realize.login.ActivitySetBurntime;
import seldevex.aiya.com.raltatra.V.realize.login.ActivitySetLifehabit;
import seldevex.aiya.com.raltatra.V.realize.login.ActivitySetSex;
import seldevex.aiya.com.raltatra.base.ActivityHome;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelView;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldevex.aiya.com.raltatra.AppRunner.call;

/** Jobs 1-5 (issue #6): start routing, phone login, third-party login, registration, password recovery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, for the face frame and points
@Config(shadows = AccountJobsTest.GalleryBitmap.class)
public class AccountJobsTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    /**
     * A new process for each test keeps one test's saved login and MyApplication.userInfo from
     * routing the next test's launch.
     */
    @Before
    public void fresh() {
        AppRunner.freshProcess();
    }

    static String signin(String phone, String password) throws Exception {
        // Signs in as the app does, with a form body carrying the password through
        // MD5Util.getMd5_LOW32. The reply body is returned for the tests to search, either for the
        // user's uuid or for "\"code\":-2" on a wrong password.
        return call("POST", "/v1/signin", "account=" + phone + "&passwdmd5=" + new MD5Util().getMd5_LOW32(password));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Robolectric's MediaStore.Images.Media.getBitmap answers a blank 100x100 bitmap whatever the
     * picture; this one decodes the picked picture's stream, as Android's own implementation does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed by try-with-resources. BitmapFactory.decodeStream returns null
            // for data it cannot decode, such as the empty stream registered for the broken
            // picture.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    static int[] pixels(ImageView view) {
        // Assumes the view holds a BitmapDrawable. Pixels are copied row by row, so a 160×160
        // picture gives 25600 entries.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    static int changedTo(int[] before, int[] now, int color) {
        int n = 0;
        for (int i = 0; i < now.length; i++) {
            // Counts only pixels that took the color, skipping those that already had it, so the
            // picture's own pixels of that color are not counted.
            if (now[i] == color && before[i] != color) n++;
        }
        return n;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startRoutesBySavedLogin() throws Exception {
        AppRunner.signup("16000000001", "secret1");
        // A successful login saves the credentials, so the next launch goes straight to home.
        assertTrue(AppRunner.loginToHome("16000000001", "secret1") instanceof ActivityHome);
        AppRunner.launch();
        assertTrue(AppRunner.next(10000) instanceof ActivityHome);
        // Changing the password on the server makes the saved credentials fail. The next launch
        // lands on the login screen with an error toast.
        call("POST", "/account/resetPasswd", "phone=16000000001&passwdmd5=" + new MD5Util().getMd5_LOW32("other99"));
        AppRunner.launch();
        assertTrue(AppRunner.next(10000) instanceof ActivityLogin);
        assertEquals("账号或密码不正确", toast());
        // With auto-login off, launch stops at the login screen even though credentials are saved.
        NotesUtil.getInstance().put("AutoLogin", false); // auto-login turned off
        AppRunner.launch();
        assertTrue(AppRunner.next(10000) instanceof ActivityLogin);
    }

    @Test
    public void logInWithPhone() throws Exception {
        AppRunner.signup("16000000002", "secret2");
        Activity home = AppRunner.loginToHome("16000000002", "secret2");
        assertTrue(home instanceof ActivityHome);
        assertEquals("u16000000002", MyApplication.userInfo.getName());
        // The server's sign-in reply must name the same uuid the app holds.
        assertTrue(signin("16000000002", "secret2").contains(MyApplication.userInfo.getUuid()));
        assertEquals(Boolean.TRUE, NotesUtil.getInstance().get("AutoLogin"));
        assertEquals("16000000002", NotesUtil.getInstance().get("tel"));
    }

    @Test
    public void logInWithThirdParty() throws Exception {
        // buttons[i] and names[i] pair each login button with the profile name the server must
        // then show.
        int[] buttons = {R.id.activity_login_qq, R.id.activity_login_weixin, R.id.activity_login_sina, R.id.activity_login_facebook};
        String[] names = {"QQ本地用户", "微信本地用户", "微博本地用户", "Facebook Local User"};
        String uid = null;
        for (int i = 0; i < buttons.length; i++) {
            // Clearing the saved values makes every launch open the login screen.
            NotesUtil.getInstance().clear();
            AppRunner.launch();
            tap(AppRunner.next(5000), buttons[i]);
            assertTrue(names[i], AppRunner.next(10000) instanceof ActivityHome);
            // After the loop, uid is the last login's, the Facebook one.
            uid = MyApplication.userInfo.getUuid();
            assertTrue(call("GET", "/v1/" + uid + "/userProfile", null).contains(names[i]));
        }
        MyApplication.userInfo = null; // the next start signs in again with the saved (Facebook) profile
        AppRunner.launch();
        assertTrue(AppRunner.next(10000) instanceof ActivityHome);
        assertEquals(uid, MyApplication.userInfo.getUuid());
    }

    @Test
    public void register() throws Exception {
        String phone = "16000000004";
        AppRunner.launch();
        tap(AppRunner.next(5000), R.id.activity_login_regist);
        Activity reg = AppRunner.next(3000);
        assertTrue(reg instanceof ActivityRegist);
        type(reg, R.id.activity_regist_tel_et, phone);
        type(reg, R.id.activity_regist_pas_et, "secret4");
        tap(reg, R.id.activity_regist_getcode);
        // Waits up to 5 s for the server to have issued a code to this phone.
        assertTrue(AppRunner.waitUntil(() -> StubServer.lastCode(phone) != null, 5000));
        type(reg, R.id.activity_regist_verify_et, StubServer.lastCode(phone));
        tap(reg, R.id.activity_regist_regist);
        Activity sex = AppRunner.next(5000);
        assertTrue(sex instanceof ActivitySetSex);
        tap(sex, R.id.activity_set_sex_girl);
        Activity born = AppRunner.next(3000);
        assertTrue(born instanceof ActivitySetBurntime);
        ((WheelView) born.findViewById(R.id.year)).setCurrentItem(90); // 1900 + 90
        born.findViewById(R.id.activity_set_borntime_title).findViewById(R.id.right).performClick();
        Activity habit = AppRunner.next(3000);
        assertTrue(habit instanceof ActivitySetLifehabit);
        ((CheckBox) habit.findViewById(R.id.activity_lifehabit_coffee)).setChecked(true);
        ((CheckBox) habit.findViewById(R.id.activity_lifehabit_tea)).setChecked(true);
        habit.findViewById(R.id.activity_set_lifehabit_title).findViewById(R.id.right).performClick();
        Activity face = AppRunner.next(3000);
        assertTrue(face instanceof ActivityFace);
        // face step: the sample picture shown first has no face in it
        tap(face, R.id.activity_face_saomiao);
        assertTrue(AppRunner.waitUntil(() -> "未识别到人脸,可以换张照片试试哦~".equals(toast()), 20000));
        // a picked file that is no picture: the scan falls back to the sample picture
        tap(face, R.id.activity_face_photo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_head_xiangce).performClick();
        Uri broken = Uri.parse("content://media/external/images/media/2");
        // An empty stream stands behind this picked URI, so it cannot be decoded.
        shadowOf(face.getContentResolver()).registerInputStream(broken, new ByteArrayInputStream(new byte[0]));
        shadowOf(face).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(broken));
        // Clears the first scan's toast, so the next wait can only pass on a new one.
        ShadowToast.reset();
        tap(face, R.id.activity_face_saomiao);
        assertTrue(AppRunner.waitUntil(() -> "未识别到人脸,可以换张照片试试哦~".equals(toast()), 20000));
        // then a photo of a face from the gallery: the scan frames the face and marks its points
        tap(face, R.id.activity_face_photo);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pw_head_xiangce).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The gallery choice must start an ACTION_PICK intent; its result is then delivered with
        // the face picture's URI.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(face.getContentResolver()).registerInputStream(uri, getClass().getResourceAsStream("/astronaut-face.jpg"));
        shadowOf(face).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ImageView people = (ImageView) face.findViewById(R.id.activity_face_people);
        int[] before = pixels(people);
        // The face view's bitmap is 160×160.
        assertEquals(160 * 160, before.length);
        tap(face, R.id.activity_face_saomiao);
        assertTrue(AppRunner.waitUntil(() -> {
            int[] now = pixels(people);
            // The scan must turn more than 100 pixels to the frame color and at least 12 to white
            // for the points.
            return now.length == before.length && changedTo(before, now, 0xff00e676) > 100 // frame (showFace)
                    && changedTo(before, now, 0xffffffff) >= 12; // landmark points (showPoint)
        }, 10000));
        // The title's right button ends registration, which must land on home with a user the
        // server signs in.
        face.findViewById(R.id.activity_face_title).findViewById(R.id.right).performClick();
        assertTrue(AppRunner.next(10000) instanceof ActivityHome);
        String uid = MyApplication.userInfo.getUuid();
        assertTrue(signin(phone, "secret4").contains(uid));
        String detail = call("GET", "/v1/" + uid + "/userDetail", null);
        assertTrue(detail, detail.contains("\"gender\":\"女\"") && detail.contains("\"lifeHabit\":[\"喝咖啡\",\"喝茶\"]"));
        assertTrue(detail, detail.matches(".*\"borntime\":\"1990-\\d\\d-\\d\\d\".*"));
    }

    @Test
    public void recoverPassword() throws Exception {
        String phone = "16000000005";
        AppRunner.signup(phone, "oldpass");
        AppRunner.launch();
        Activity login = AppRunner.next(5000);
        tap(login, R.id.activity_login_find);
        Activity find = AppRunner.next(3000);
        assertTrue(find instanceof ActivityFindPassword);
        type(find, R.id.activity_find_password_tel_et, phone);
        tap(find, R.id.activity_find_password_getcode);
        assertTrue(AppRunner.waitUntil(() -> StubServer.lastCode(phone) != null, 5000));
        type(find, R.id.activity_find_password_verify_et, StubServer.lastCode(phone));
        tap(find, R.id.layout_title_text_right);
        Activity reset = AppRunner.next(5000);
        assertTrue(reset instanceof ActivityResetPassword);
        type(reset, R.id.activity_set_new_password_pas_et, "newpass");
        type(reset, R.id.activity_set_new_password_pas_t_et, "newpass");
        tap(reset, R.id.layout_title_text_right);
        // The reset screen must close within 5 s, returning to the login screen kept from before.
        assertTrue(AppRunner.waitUntil(reset::isFinishing, 5000));
        type(login, R.id.activity_login_tel_et, phone);
        type(login, R.id.activity_login_pas_et, "newpass");
        tap(login, R.id.activity_login_login);
        assertTrue(AppRunner.next(10000) instanceof ActivityHome);
        // The old password is now refused with code -2.
        assertTrue(signin(phone, "oldpass").contains("\"code\":-2"));
    }
}
