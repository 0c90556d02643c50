package seldevex.aiya.com.raltatra.view.pickerview.lib;

import android.app.Activity;

import com.raltatra.baselibrary.util.other.UIUtil;

/**
 * Screen size of an activity's display, in px.
 */
public class ScreenInfo {

    private Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        return UIUtil.getScreen(activity).y;
    }
}
