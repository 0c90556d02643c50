/*
 * Walks the shop and the dental encyclopedia from the 我的 tab through the Steps helpers, checking
 * list contents, row layouts and the pages that detail screens load. AppRunner.useServer() runs
 * once for the class. Web pages are checked by the last URL recorded for each WebView, not by
 * rendered content. The shop test also feeds a page of goods straight into ShopActivity.onResult,
 * so that tag handling is exercised without the server.
 */
package seldevex.aiya.com.raltatra.jobs12;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.sdk.model.goods.GoodsDetailModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ShopActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static seldevex.aiya.com.raltatra.jobs12.Steps.row;
import static seldevex.aiya.com.raltatra.jobs12.Steps.text;

/** Jobs 30 (the Youzan shop, on its stand-in catalogue) and 34 (the dental encyclopedia), from the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    /**
     * Robolectric records the URL passed to the WebView; nothing is actually loaded.
     */
    private static String page(Activity a, int web) {
        return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
    }

    /** Scrolls to the end of the list and returns its footer ("查看更多"). */
    private static View footer(ListView list) {
        row(list, list.getCount() - 2);
        // Subtracting the first visible position turns the footer's adapter position, count - 1,
        // into a child index.
        return list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
    }

    @Test
    public void browseTheShop() {
        Activity shop = Steps.open(Steps.home("13012000001"), R.id.shop);
        ListView list = shop.findViewById(R.id.shop_goods);
        assertTrue(AppRunner.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1, 5000));
        // 1 header + 2 discounted + 10 goods + 1 footer = 14.
        assertEquals("header, 2 discounted goods first, the 10 of page 1, footer", 14, list.getCount());
        View sale = row(list, 1);
        assertEquals("声波电动牙刷 TE31", text(sale, R.id.item_activity_title));
        assertEquals("399", text(sale, R.id.item_activity_new));
        assertEquals("499.00元", text(sale, R.id.item_activity_old));
        sale.findViewById(R.id.item_activity_buy).performClick();
        Activity detail = AppRunner.next(1000);
        assertEquals("声波电动牙刷 TE31", text(detail, R.id.titl_text));
        assertEquals("https://example.com/youzan/goods/1", page(detail, R.id.shop_detail_web));

        View all = row(list, 4);
        assertEquals(View.GONE, all.findViewById(R.id.item_all_head).getVisibility());
        // Only the first all-goods row, position 3, shows the section head; position 4 hides it.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.item_all_head).getVisibility());
        assertEquals("499.00元", text(row(list, 4), R.id.item_all_price));
        list.performItemClick(row(list, 4), 4, 4);
        assertEquals("https://example.com/youzan/goods/2", page(AppRunner.next(1000), R.id.shop_detail_web));

        footer(list).performClick();
        // The footer loads the next page, which adds 2 goods: 14 + 2 = 16.
        assertTrue(AppRunner.waitUntil(() -> list.getCount() == 16, 5000));
        assertEquals("儿童刷头(2支装)", text(row(list, 14), R.id.item_all_title));
        footer(list).performClick();
        // A second footer click finds no more pages and only shows the toast.
        assertEquals("没有更多商品了~", ShadowToast.getTextOfLatestToast());
        ((ShopActivity) shop).onResult(ShopActivity.MODELS, 0, new ArrayList<>(Arrays.asList(new Gson().fromJson( // a page with tag lists
                "[{\"title\":\"旅行牙刷\",\"tag_ids\":\"101,102\"},{\"title\":\"牙缝刷\",\"tag_ids\":\"101,103\"}]", GoodsDetailModel[].class))));
        // Of the two injected goods only 牙缝刷 is added: 16 + 1 = 17.
        assertEquals("the hidden one left out", 17, list.getCount());
        assertEquals("牙缝刷", text(row(list, 15), R.id.item_all_title));
        shop.findViewById(R.id.shop_back).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void readTheEncyclopedia() {
        Activity cyc = Steps.open(Steps.home("13412000001"), R.id.cyclopedia);
        ListView list = cyc.findViewById(R.id.lv_list);
        assertTrue(AppRunner.waitUntil(() -> list.getCount() == 5 && list.getChildCount() > 0, 5000));
        // Builds row 4 and then reuses its view for position 0 before row 4's cover has loaded;
        // after the 1.5 s pause the image must be position 0's mipmap, so a late cover may not
        // overwrite a reused row.
        ImageView cover = (ImageView) ((ViewGroup) list.getAdapter().getView(4, null, list)).getChildAt(0);
        list.getAdapter().getView(0, (View) cover.getParent(), list); // rebound to the guide before its cover arrives
        AppRunner.waitUntil(() -> false, 1500);
        assertEquals(R.mipmap.bluetooth_shuoming, shadowOf(cover.getDrawable()).getCreatedFromResId());
        View row = row(list, 2);
        // The row's title is its second child.
        assertEquals("正确的刷牙方法", ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
        list.performItemClick(row, 2, 2);
        Activity essay = AppRunner.next(1000);
        assertEquals("正确的刷牙方法", text(essay, R.id.why_reload_title_tv));
        assertEquals("　　刷头与牙龈呈45度角，小幅度水平颤动。\n　　每个区域刷30秒，全口至少刷两分钟。",
                text(essay, R.id.why_reload_content_tv));

        list.performItemClick(row(list, 0), 0, 0);
        Activity guide = AppRunner.next(1000);
        // The guide at position 0 hides the ll_normal layout and loads bind.html from the server
        // named by the raltatra.server system property.
        assertEquals(View.GONE, guide.findViewById(R.id.ll_normal).getVisibility());
        assertEquals(System.getProperty("raltatra.server") + "/static/yabaike/bind.html", page(guide, R.id.iv_shuoming));
    }
}
