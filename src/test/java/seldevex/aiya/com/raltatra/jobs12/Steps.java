package seldevex.aiya.com.raltatra.jobs12;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatra.baselibrary.util.other.NotesUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.ActivityController;
import seldevex.aiya.com.raltatra.base.MyApplication;

/** Shared steps of the issue-12 tests: log in, open a row of the "我的" tab, talk to the server as set-up. */
final class Steps {
    private Steps() {
    }

    /** Signs up, logs in from the launcher and returns the home screen with the "我的" tab shown. */
    static Activity home(String phone) {
        NotesUtil.instance = null; // the app's statics outlive a test's application
        ActivityController.instance = null;
        MyApplication.userInfo = null;
        AppRunner.signup(phone, "secret12");
        Activity home = AppRunner.loginToHome(phone, "secret12");
        home.findViewById(R.id.ll_person).performClick();
        return home;
    }

    /** Taps a row of the "我的" tab and returns the screen it opens. */
    static Activity open(Activity home, int row) {
        home.findViewById(row).performClick();
        return AppRunner.next(3000);
    }

    /** Scrolls the list to row i as the user does and returns the row on screen. */
    static View row(ListView list, int i) {
        list.setSelection(i);
        AppRunner.waitUntil(() -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition(), 2000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Calls the server for the logged-in user (V1/{uid}/path) and returns the reply body. */
    static String server(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("raltatra.server") + "/v1/"
                    + MyApplication.userInfo.getUuid() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Earns points as the server awards them: 10 for each brushing session recorded by the app. */
    static void earn(int sessions) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < sessions; i++) {
            b.append(i == 0 ? "" : ",").append("{\"duration\":\"120\"}");
        }
        server("POST", "/brushEntries", b.append("]").toString());
    }
}
