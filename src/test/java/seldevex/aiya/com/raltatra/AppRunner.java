package seldevex.aiya.com.raltatra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.util.other.MD5Util;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.Tick;
import com.ypy.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import seldevex.aiya.com.raltatra.base.ActivityController;
import seldevex.aiya.com.raltatra.base.MyApplication;
import stubs.server.StubServer;

/** Runs the app as Android would under Robolectric: the replacement server, the launcher, the activities it starts. */
public final class AppRunner {
    private AppRunner() {
    }

    /** Starts the replacement server on loopback and points the app at it (before UrlManager is first used). */
    public static void useServer() {
        System.setProperty("raltatra.server", "http://127.0.0.1:" + StubServer.start());
    }

    /** Makes an account on the replacement server (test set-up; the registration job itself runs through the app). */
    public static void signup(String phone, String password) {
        call("POST", "/v1/signup", "{\"account\":\"" + phone + "\",\"phone\":\"" + phone + "\",\"passwdmd5\":\""
                + new MD5Util().getMd5_LOW32(password) + "\",\"nickname\":\"u" + phone + "\",\"gender\":\"1\"}");
    }

    /** Asks the replacement server directly (path from the root, e.g. /v1/signin); a null body sends none. Returns the reply body. */
    public static String call(String method, String path, String jsonBody) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("raltatra.server") + path).openConnection();
            c.setRequestMethod(method);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a new app process starts with (a Robolectric class's tests share one JVM): the app's statics, the preferences
     * singleton, the activity stack, the event bus's subscribers, the heartbeat's listeners, the brush adapter.
     */
    public static void freshProcess() {
        MyApplication.userInfo = null;
        MyApplication.isConnect = false;
        MyApplication.isShowDot = false;
        MyApplication.nativeSN = "";
        MyApplication.nativeVersion = "";
        MyApplication.valueStation.clear();
        NotesUtil.instance = null;
        ActivityController.instance = null;
        try {
            for (Object s : new ArrayList<>(((Map<?, ?>) field(de.greenrobot.event.EventBus.class, "typesBySubscriber")
                    .get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(s);
            }
            ((Map<?, ?>) field(Tick.class, "mObservers").get(Tick.getInstance())).clear();
            field(MyBluetoothAdapter.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Starts the app from the launcher, logs in on the login screen as a user would and returns the home screen. */
    public static Activity loginToHome(String phone, String password) {
        launch();
        Activity login = next(5000);
        ((EditText) login.findViewById(R.id.activity_login_tel_et)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_pas_et)).setText(password);
        login.findViewById(R.id.activity_login_login).performClick();
        return next(10000);
    }

    /** Idles the main looper and waits (for the app's HTTP threads) until the condition holds or the time runs out. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Launches the manifest's launcher activity as the home screen would. */
    public static Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts and brings it up; null when none is started in time. */
    public static Activity next(long millis) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return started[0] == null ? null : start(started[0]);
    }

    /** Writes a PNG of the activity's window under target/screens and returns the file. */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
