package seldevex.aiya.com.raltatra.view.swipemenulistview;

/**
 * Fills the swipe menu of a SwipeMenuListView row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
