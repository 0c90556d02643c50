package seldevex.aiya.com.raltatra.jobs12;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;

/** Shared steps of the issue-12 tests: log in, open a row of the "我的" tab, talk to the server as set-up. */
final class Steps {
    private Steps() {
    }

    /** Signs up, logs in from the launcher and returns the home screen with the "我的" tab shown. */
    static Activity home(String phone) {
        AppRunner.freshProcess();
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
        return AppRunner.call(method, "/v1/" + MyApplication.userInfo.getUuid() + path, body);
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
