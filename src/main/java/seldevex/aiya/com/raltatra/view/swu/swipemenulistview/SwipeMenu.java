package seldevex.aiya.com.raltatra.view.swu.swipemenulistview;

import android.content.Context;

/**
 * The swipe menu as PullToRefreshSwipeMenuListView hands it out; see view.swipemenulistview.SwipeMenu.
 */
public class SwipeMenu extends seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenu {

    public SwipeMenu(Context context) {
        super(context);
    }
}
