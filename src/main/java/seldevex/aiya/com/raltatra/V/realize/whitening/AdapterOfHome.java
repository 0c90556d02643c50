/*
 * Feeds a fixed list of fragments to the home ViewPager, one page for each list entry in list
 * order.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页 ViewPager 的 Fragment 适配器
 */
public class AdapterOfHome extends FragmentPagerAdapter {

    private List<Fragment> list;

    public AdapterOfHome(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is kept by reference, so the caller's list decides both the pages and their
        // count.
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
