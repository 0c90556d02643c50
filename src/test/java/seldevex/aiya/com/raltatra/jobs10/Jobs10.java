package seldevex.aiya.com.raltatra.jobs10;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.raltatra.baselibrary.util.other.MD5Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seldevex.aiya.com.raltatra.AppRunner;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the issue-10 job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs10 {
    static String uid;

    @BeforeClass
    public static void useServer() {
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        AppRunner.freshProcess();
    }

    /** Sets up an account (password secret1) on the server and keeps its uid for server(). */
    static void account(String phone) {
        AppRunner.signup(phone, "secret1");
        uid = signin(phone, "secret1").replaceAll(".*\"uid\":\"([^\"]+)\".*", "$1");
    }

    static String signin(String phone, String password) {
        return server("POST", "/signin", "account=" + phone, "passwdmd5=" + new MD5Util().getMd5_LOW32(password));
    }

    /** Asks the replacement server directly; path below /v1/{uid}/, or below /v1 when it starts with /. */
    static String server(String method, String path, String... form) {
        return AppRunner.call(method, "/v1/" + (path.startsWith("/") ? path.substring(1) : uid + "/" + path),
                form.length > 0 ? String.join("&", form) : null);
    }

    /** Sets up an account, logs in from the launcher and taps a tab of the home screen. */
    static Activity home(String phone, int tab) {
        account(phone);
        Activity home = AppRunner.loginToHome(phone, "secret1");
        click(home, tab);
        return home;
    }

    static void click(Object in, int id) {
        view(in, id).performClick();
        AppRunner.waitUntil(() -> false, 200);
    }

    /** Taps the view and brings up the activity that starts. */
    static Activity tap(Object in, int id) {
        view(in, id).performClick();
        return AppRunner.next(3000);
    }

    static void type(Object in, int id, String text) {
        ((EditText) view(in, id)).setText(text);
    }

    static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /** A view inside an activity, a view, or (null) the popup window shown last. */
    static View view(Object in, int id) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : in instanceof View ? (View) in
                : shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return root.findViewById(id);
    }

    /** Taps a button of the dialog shown last. */
    static void dialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        AppRunner.waitUntil(() -> false, 200);
    }

    /** The picture app answers the request the activity started last with an 80x80 bitmap; returns the request. */
    static Intent answer(Activity a, boolean picture) {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                picture ? new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)) : null);
        return request;
    }

    /** The user presses Back on top; then leave(top, below). */
    static void back(Activity top, Activity below) {
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        leave(top, below);
    }

    /** When top has finished, the system pauses it and brings below to the front again. */
    static void leave(Activity top, Activity below) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        if (top.isFinishing()) {
            in.callActivityOnPause(top);
            in.callActivityOnPause(below);
            in.callActivityOnResume(below);
        }
        AppRunner.waitUntil(() -> false, 300);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean until(java.util.function.BooleanSupplier c) {
        return AppRunner.waitUntil(c, 5000);
    }
}
