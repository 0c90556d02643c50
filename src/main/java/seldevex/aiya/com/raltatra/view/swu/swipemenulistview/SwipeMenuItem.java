/*
 * Adds no behavior, so every getter and setter is the base SwipeMenuItem's and this type works
 * wherever the base is expected.
 */
package seldevex.aiya.com.raltatra.view.swu.swipemenulistview;

import android.content.Context;

/**
 * A swipe menu button; see view.swipemenulistview.SwipeMenuItem.
 */
public class SwipeMenuItem extends seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
