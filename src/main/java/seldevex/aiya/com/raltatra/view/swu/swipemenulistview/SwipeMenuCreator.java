package seldevex.aiya.com.raltatra.view.swu.swipemenulistview;

/**
 * Fills the swipe menu of a PullToRefreshSwipeMenuListView row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
