package seldevex.aiya.com.raltatra.jobs7;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;

/** Test steps for the brush jobs: the dialogs on screen, the settings screen. */
final class Brush7 {
    private Brush7() {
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
