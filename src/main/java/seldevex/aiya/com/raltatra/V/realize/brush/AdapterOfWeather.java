/*
 * Pages are empty FrameLayouts created on demand and tracked by position in pages. show moves the
 * WeatherView for a position into that position's container, detaching it from any other parent
 * first. setPrimaryItem fills the next page before the current one, so when both positions map to
 * the same view, the current page keeps it. Example with two views, on page 4: views.get(1) goes
 * to page 5, then views.get(0) goes to page 4.
 */
package seldevex.aiya.com.raltatra.V.realize.brush;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import seldevex.aiya.com.raltatra.view.WeatherView;

/**
 * 天气轮播适配器. 页数不设上限(轮播的 currentItem 只增不减), 第 n 页显示 views.get(n % size).
 * 每页是一个容器, 天气 View 只有两个, 放到当前页和下一页的容器里.
 */
public class AdapterOfWeather extends PagerAdapter {

    private List<WeatherView> views;
    private SparseArray<FrameLayout> pages = new SparseArray<>();

    public AdapterOfWeather(List<WeatherView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        pages.put(position, page);
        // Runs before the page is attached; if the view still sits on another page, it is moved
        // into this one.
        show(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FrameLayout page = (FrameLayout) object;
        page.removeAllViews();
        container.removeView(page);
        // Removing the entry makes show skip this position until it is instantiated again.
        pages.remove(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        show(position + 1);
        show(position);
    }

    private void show(int position) {
        FrameLayout page = pages.get(position);
        // An empty list makes this modulo throw ArithmeticException.
        WeatherView view = views.get(position % views.size());
        // Skips a position with no container and a view already on the right page, so repeated
        // setPrimaryItem calls change nothing.
        if (page == null || view.getParent() == page) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        page.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
