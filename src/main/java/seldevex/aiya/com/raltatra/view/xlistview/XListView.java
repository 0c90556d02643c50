package seldevex.aiya.com.raltatra.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import seldevex.aiya.com.raltatra.view.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;

/**
 * The pull-to-refresh / load-more list under its XListView name; all of it lives in
 * PullToRefreshSwipeMenuListView (IXListViewListener included).
 */
public class XListView extends PullToRefreshSwipeMenuListView {

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
