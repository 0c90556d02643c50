package seldevex.aiya.com.raltatra.jobs7;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.raltatra.baselibrary.util.other.NotesUtil;
import com.ypy.eventbus.EventBus;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;

/** Test set-up for the brush jobs: a clean app state per test, server look-ups, the dialogs on screen. */
final class Brush7 {
    private Brush7() {
    }

    /** The process outlives a test under Robolectric: forget the previous test's connection, preferences and subscribers. */
    static void reset() throws Exception {
        MyApplication.isConnect = false;
        MyApplication.isShowDot = false;
        MyApplication.nativeSN = "";
        MyApplication.nativeVertion = "";
        NotesUtil.instance = null;
        Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("raltatra.server") + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** The showing dialog titled so, waiting for it up to millis; null if none appears. */
    static Dialog dialog(String title, long millis) {
        return dialog(title, millis, true);
    }

    static Dialog dialog(String title, long millis, boolean showing) {
        final Dialog[] found = new Dialog[1];
        AppRunner.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.title_text);
                if ((d.isShowing() || !showing) && t != null && title.contentEquals(t.getText())) found[0] = d;
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    /** From the home screen: the personal tab, then its settings row. */
    static Activity setting(Activity home) {
        home.findViewById(R.id.ll_person).performClick();
        home.findViewById(R.id.setting).performClick();
        return AppRunner.next(3000);
    }

    static void tap(Dialog d, int button) {
        d.findViewById(button).performClick();
        AppRunner.waitUntil(() -> false, 300);
    }
}
