/*
 * Robolectric tests that drive the login, registration, password-recovery and face-photo screens
 * against the stub server. They check that each bad input or refused request ends in the expected
 * toast and leaves the user where they were. Every test starts from a fresh app process, with the
 * server chosen once per class. Each creates any account it needs through AppRunner.signup, then
 * types and taps with helpers shared from AccountJobsTest. AppRunner.next fetches the screen a tap
 * opens, and a null from it within a short wait shows that no screen opened.
 */
package seldevex.aiya.com.raltatra.jobs6;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.raltatra.baselibrary.bean.response.RegisterBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityCamera;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityFace;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityResetPassword;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldevex.aiya.com.raltatra.jobs6.AccountJobsTest.tap;
import static seldevex.aiya.com.raltatra.jobs6.AccountJobsTest.toast;
import static seldevex.aiya.com.raltatra.jobs6.AccountJobsTest.type;

/** The checks and error paths the account jobs rest on (issue #6). */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        AppRunner.freshProcess();
    }

    /** Taps the view and waits for the toast the app shows. */
    private static void tapSays(Activity a, int id, String text) {
        // Clearing the recorded toasts first stops an identical message from an earlier case
        // satisfying the wait; the expected text doubles as the assertion message.
        ShadowToast.reset();
        tap(a, id);
        assertTrue(text, AppRunner.waitUntil(() -> text.equals(toast()), 5000));
    }

    private static Activity loginScreen() {
        AppRunner.launch();
        return AppRunner.next(5000);
    }

    @Test
    public void loginRefusesBadInput() {
        AppRunner.signup("16100000001", "secret1");
        Activity login = loginScreen();
        // The cases run in order on the same screen. An empty phone and a ten-digit phone fail the
        // phone check, and a five-character password fails the 6 to 12 length rule. Only the last
        // pair passes both, and the server refuses it because the password differs from the
        // account signed up above.
        String[][] cases = {{"", "secret1", "请输入正确的手机号"}, {"1610000000", "secret1", "请输入正确的手机号"},
                {"16100000001", "abc12", "请输入6~12位数组/字母"}, {"16100000001", "wrong12", "账号或密码不正确"}};
        for (String[] c : cases) {
            type(login, R.id.activity_login_tel_et, c[0]);
            type(login, R.id.activity_login_pas_et, c[1]);
            tapSays(login, R.id.activity_login_login, c[2]);
            // A null from next within 300 ms shows that no case moved past the login screen.
            assertNull(AppRunner.next(300));
        }
        // The wrong-password case is the one that reaches the server, so whatever dialog came last
        // must be gone once its toast has shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registrationRefusesTakenPhoneAndBadCodes() {
        AppRunner.signup("16100000002", "secret2");
        tap(loginScreen(), R.id.activity_login_regist);
        Activity reg = AppRunner.next(3000);
        Button getCode = reg.findViewById(R.id.activity_regist_getcode);
        // Typing a registered number starts the availability check by itself, with no tap, and the
        // refusal disables the code button.
        type(reg, R.id.activity_regist_tel_et, "16100000002");
        assertTrue(AppRunner.waitUntil(() -> "账号已被注册".equals(toast()), 5000));
        assertFalse(getCode.isEnabled());
        // A ten-digit number re-enables the button, so the disabled state belongs only to the
        // number that was refused.
        type(reg, R.id.activity_regist_tel_et, "1610000000");
        assertTrue(getCode.isEnabled());
        type(reg, R.id.activity_regist_tel_et, "16100000003");
        type(reg, R.id.activity_regist_pas_et, "abc");
        // The password rule is checked before any code is requested.
        tapSays(reg, R.id.activity_regist_getcode, "请输入6~12位数组/字母");
        type(reg, R.id.activity_regist_pas_et, "secret3");
        tapSays(reg, R.id.activity_regist_regist, "验证码输入有误");
        // A successful send turns the button text into a countdown, and a second tap during it is
        // refused.
        tap(reg, R.id.activity_regist_getcode);
        assertTrue(AppRunner.waitUntil(() -> getCode.getText().toString().startsWith("发送成功("), 5000));
        tapSays(reg, R.id.activity_regist_getcode, "请稍后再次获取验证码~");
        String code = StubServer.lastCode("16100000003");
        // Picking the other of two fixed codes guarantees a mismatch with the code the stub server
        // issued; a server code of 000000 gets 111111, and any other gets 000000.
        type(reg, R.id.activity_regist_verify_et, code.equals("000000") ? "111111" : "000000");
        tapSays(reg, R.id.activity_regist_regist, "验证码输入有误");
        assertNull(AppRunner.next(500));
    }

    @Test
    public void recoveryRefusesBadInputAndUnknownPhone() {
        tap(loginScreen(), R.id.activity_login_find);
        Activity find = AppRunner.next(3000);
        // The three-digit number is refused both when asking for a code and when moving on with
        // the title bar's right button.
        type(find, R.id.activity_find_password_tel_et, "123");
        tapSays(find, R.id.activity_find_password_getcode, "请输入正确的手机号");
        tapSays(find, R.id.layout_title_text_right, "请输入正确的手机号");
        String phone = "16100000009"; // never registered
        type(find, R.id.activity_find_password_tel_et, phone);
        // With a valid number but no code yet, moving on fails the code check.
        tapSays(find, R.id.layout_title_text_right, "验证码输入有误");
        tap(find, R.id.activity_find_password_getcode);
        // Waiting on StubServer.lastCode makes sure a code exists before first a wrong code and
        // then the right one are tried.
        assertTrue(AppRunner.waitUntil(() -> StubServer.lastCode(phone) != null, 5000));
        type(find, R.id.activity_find_password_verify_et, "x");
        tapSays(find, R.id.layout_title_text_right, "验证码输入有误");
        type(find, R.id.activity_find_password_verify_et, StubServer.lastCode(phone));
        // The right code opens the reset screen even though this phone has no account.
        tap(find, R.id.layout_title_text_right);
        Activity reset = AppRunner.next(5000);
        assertTrue(reset instanceof ActivityResetPassword);
        // The first two cases fail the 6 to 12 length rule, the second because its confirmation is
        // short. The third has valid lengths but different passwords. Only the fourth, a matching
        // pair, gets past the local checks, and it still ends in the failure toast.
        String[][] cases = {{"abc", "abc", "请输入6~12位数组/字母"}, {"secret9", "abc", "请输入6~12位数组/字母"},
                {"secret9", "secret8", "两次输入的密码不一致"}, {"secret9", "secret9", "修改失败"}};
        for (String[] c : cases) {
            type(reset, R.id.activity_set_new_password_pas_et, c[0]);
            type(reset, R.id.activity_set_new_password_pas_t_et, c[1]);
            tapSays(reset, R.id.layout_title_text_right, c[2]);
        }
        // The reset screen stays open through every refusal.
        assertFalse(reset.isFinishing());
    }

    @Test
    public void registeringANumberTakenMeanwhileSaysSo() {
        AppRunner.signup("16100000006", "secret1");  // registered on another phone after the availability check
        RegisterBean bean = new RegisterBean();
        bean.setAccount("16100000006");
        bean.setPhone("16100000006");
        // Starting ActivityFace directly with this bean skips the earlier registration screens;
        // the right button in its title bar submits the registration.
        Activity face = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ActivityFace.class)
                .putExtra("registerUser", bean));
        face.findViewById(R.id.activity_face_title).findViewById(R.id.right).performClick();
        assertTrue(AppRunner.waitUntil(() -> "注册失败".equals(toast()), 5000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app starts (AppStartTest)
    public void faceStepTakesPhotoWithCamera() throws Exception {
        RegisterBean bean = new RegisterBean();
        bean.setAccount("16100000004");
        Activity face = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ActivityFace.class)
                .putExtra("registerUser", bean));
        tap(face, R.id.activity_face_photo);
        // The photo row opens a popup, and its camera item starts ActivityCamera; the intent is
        // read from the shadow application rather than launched.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pw_head_xiangji).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The camera permission is granted before the camera screen is started from that intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityCamera camera = (ActivityCamera) AppRunner.start(open);
        // A real 30 by 20 JPEG is handed to onPictureTaken with no camera object, standing for the
        // shot the camera delivers.
        Bitmap shot = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.onPictureTaken(jpeg.toByteArray(), null); // the camera delivers the JPEG
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        // The camera's result is delivered back to the face screen by hand, answering the intent
        // it started; the image view must then hold a bitmap of the same 30 by 20 size.
        shadowOf(face).receiveResult(open, shadowOf(camera).getResultCode(), result);
        Bitmap shown = ((BitmapDrawable) ((ImageView) face.findViewById(R.id.activity_face_people)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }
}
