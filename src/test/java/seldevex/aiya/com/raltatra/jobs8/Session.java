package seldevex.aiya.com.raltatra.jobs8;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.Tick;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityBrush;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityCheck;
import seldevex.aiya.com.raltatra.base.MyApplication;
import stubs.brush.StandInBrush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8 test plumbing: the brush bound earlier, session time, the server's data. */
final class Session {
    private Session() {
    }

    /** A field of the object's class or, failing that, of its superclass. */
    static Object field(Object o, String name) {
        try {
            Field f;
            try {
                f = o.getClass().getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                f = o.getClass().getSuperclass().getDeclaredField(name);
            }
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The brush in range and bound on an earlier run (job 6), so the home screen reconnects to it. */
    static StandInBrush boundBrush() throws Exception {
        StandInBrush brush = StandInBrush.install(RuntimeEnvironment.getApplication());
        NotesUtil.getInstance().put("bluetooth", StandInBrush.SN);
        return brush;
    }

    static Activity home(String phone) {
        AppRunner.signup(phone, "secret1");
        return AppRunner.loginToHome(phone, "secret1");
    }

    /** Home with the bound brush connected and its firmware version read. */
    static Activity connectedHome(String phone) {
        Activity home = home(phone);
        assertTrue(AppRunner.waitUntil(() -> MyApplication.nativeVersion.length() > 0, 15000));
        return home;
    }

    /** Home circle → the zone check; with start, → "开始刷牙" → the brushing screen. */
    static Activity check(Activity home, boolean start) {
        home.findViewById(R.id.home_new_tobrush).performClick();
        Activity check = AppRunner.next(3000);
        assertEquals(ActivityCheck.class, check.getClass());
        if (!start) return check;
        check.findViewById(R.id.check_start).performClick();
        Activity brush = AppRunner.next(3000);
        assertEquals(ActivityBrush.class, brush.getClass());
        return brush;
    }

    /** Lets the session clock run until it shows this many seconds (the heartbeat thread is woken for each). */
    static void brushUntil(Activity brush, int seconds) throws Exception {
        for (int p = (int) field(brush, "progress"); p < seconds; p = (int) field(brush, "progress")) {
            beat();
            int before = p;
            assertTrue("no tick at " + p, AppRunner.waitUntil(() -> (int) field(brush, "progress") > before, 3000));
        }
    }

    /** Wakes the heartbeat thread for one beat. */
    static void beat() {
        Thread t = (Thread) field(Tick.getInstance(), "mThread");
        if (t != null) t.interrupt();
    }

    /** One beat, after which unregistering from the heartbeat (applied on the next beat) has happened. */
    static void settle() {
        beat();
        AppRunner.waitUntil(((List<?>) field(Tick.getInstance(), "mRemoveList"))::isEmpty, 3000);
    }

    static Activity back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return a;
    }

    /** The system's part once an activity finished: its result goes to the caller, it is destroyed. */
    static Intent close(Activity done, Activity caller) throws Exception {
        assertTrue(AppRunner.waitUntil(done::isFinishing, 5000));
        Intent result = shadowOf(done).getResultIntent();
        if (caller != null) shadowOf(caller).receiveResult(new Intent(caller, done.getClass()), shadowOf(done).getResultCode(), result);
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(done);
        i.callActivityOnStop(done);
        i.callActivityOnDestroy(done);
        settle();
        return result;
    }

    /** The texts of views in an activity, dialog or view, one after the other. */
    static String text(Object in, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                    : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
            b.append(((TextView) v).getText());
        }
        return b.toString();
    }

    /** Reads (body null) or posts JSON on the replacement server for the logged-in user, e.g. "sixdata". */
    static JsonObject server(String path, String body) {
        return JsonParser.parseString(AppRunner.call(body == null ? "GET" : "POST", "/v1/"
                + MyApplication.userInfo.getUuid() + "/" + path, body)).getAsJsonObject();
    }

    /** The user's brushing records as the server stored them, newest first. */
    static JsonArray records() throws Exception {
        return server("all/brushEntries?limit=0", null).getAsJsonObject("data").getAsJsonArray("self");
    }

    /** The record's duration as the share of the target the app writes, e.g. "16.67%". */
    static String share(JsonObject record, int target) {
        return String.format(Locale.US, "%.2f%%", record.get("duration").getAsInt() * 100.0 / target);
    }

    /** The network goes down (every request is refused) or comes back. */
    static void network(boolean up) {
        for (String[] p : new String[][]{{"http.proxyHost", "127.0.0.1"}, {"http.proxyPort", "9"}, {"http.nonProxyHosts", ""}}) {
            if (up) System.clearProperty(p[0]);
            else System.setProperty(p[0], p[1]);
        }
    }
}
