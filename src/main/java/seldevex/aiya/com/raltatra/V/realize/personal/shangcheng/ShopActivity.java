/*
 * Loads goods pages into an XListView. After each page, every entry with an original price is also
 * copied to the front of result as an activity entry. onCreate asks the model for goods
 * categories, and onResult receives both the categories (TAGS) and each goods page (MODELS). The
 * category named 最新商品 sets latestId and triggers the first page, and 列表中隐藏 sets hideId, whose
 * goods are filtered out. The first page builds the adapter; each later page, requested from
 * onLoadMore, goes through initData, which rebuilds the front copies and keeps the scroll on the
 * last item seen.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsTagModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seldevex.aiya.com.raltatra.M.realize.personal.ShopWife;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;
import seldevex.aiya.com.raltatra.view.xlistview.XListView;

/*
有赞（微商城）
*/
public class ShopActivity extends Activity {

    /**
     * Action codes for onResult: TAGS carries a List<GoodsTagModel>, MODELS a
     * List<GoodsDetailModel>.
     */
    public static final int TAGS = 0;

    public static final int MODELS = 1;
    /*----------------------------首次加载---------------------------------*/
    private View back;//返回
    private View title;//标题
    private XListView goodsList;//商品列表
    private List<GoodsDetailModel> result;
    /**
     * Incremented right after each request, so the first load-more asks for page 2.
     */
    private int page = 1;//第一次加载内容的页码
    private boolean isHave = true;//是否还有更多内容
    private AdapterOfShop mAdapter;
    private boolean isFirst = true;//是不是第一次加载
    /**
     * initData uses this to strip the previous copies off the front of result before adding a
     * page.
     */
    private int activeSize = 0;//活动商品的数量
    /**
     * A page with fewer entries than this sets isHave to false; e.g. 7 goods end further loading.
     */
    private int pageSize = 10;//每页的商品个数
    /*----------------------------全局Model---------------------------------*/
    private ShopWife model;
    /*----------------------------Id---------------------------------*/
    private int hideId = 0;//隐藏商品的分类ID
    private int latestId = 0;//最新商品的分类ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        initView();
        model = new ShopWife(this);
        // Categories come back through onResult with TAGS, and goods are only requested once the
        // latest-goods category is found there.
        model.getGoodsCategoriesQuery();//获取商品分类ID
    }

    private void initView() {
        title = findViewById(R.id.activity_shop_title);
        back = title.findViewById(R.id.shop_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.this.finish();
            }
        });
    }

    /**
     * action selects how t is cast; code is not read here.
     */
    public <T> void onResult(int action, int code, T t) {
        switch (action) {
            case TAGS://返回分类ID结果
                List<GoodsTagModel> tags = (List<GoodsTagModel>) t;
                for (GoodsTagModel entity : tags) {
                    // Each tag named 最新商品 sends one page request with its id; if several match,
                    // each sends a request and latestId keeps the last one.
                    if (entity.getName().equals("最新商品")) {//最新商品
                        model.getGoodsOnSaleQuery(page, entity.getId());
                        page++;
                        latestId = entity.getId();//更新最新商品的分类ID
                    } else if (entity.getName().equals("列表中隐藏"))
                        hideId = entity.getId();//记录隐藏商品的分类ID
                }
                break;
            case MODELS://返回商品
                List<GoodsDetailModel> goods = (List<GoodsDetailModel>) t;
                if (goods.size() < pageSize)
                    isHave = false;
                // isFirst is cleared only after initListView, because initData's first branch,
                // reached through it, needs it still true to create result.
                if (isFirst) {
                    initListView(goods);
                    isFirst = false;
                } else {
                    activeSize = initData(goods);
                }
                break;
        }
    }

    //初始化ListView
    private void initListView(List<GoodsDetailModel> goods) {
        goodsList = (XListView) findViewById(R.id.shop_goods);
        activeSize = initData(goods);
        mAdapter = new AdapterOfShop(this, result, activeSize);
        goodsList.setAdapter(mAdapter);
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopActivity.this, ShopDetailActivity.class);
                // List positions here are one above result indexes, hence position - 1.
                intent.putExtra("url", result.get(position - 1).getDetailUrl());
                intent.putExtra("title", result.get(position - 1).getTitle());
                startActivity(intent);
            }
        });
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more is used.
        goodsList.setPullRefreshEnable(false);
        goodsList.setPullLoadEnable(true);
        goodsList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (isHave) {
                    model.getGoodsOnSaleQuery(page, latestId);
                    page++;
                } else {
                    // With no more pages the footer is stopped here; otherwise initData stops it
                    // once the page arrives.
                    goodsList.stopLoadMore();
                    ToastMaker.showLongToast("没有更多商品了~");
                }
            }
        });
    }

    /**
     * Returns how many activity copies now sit at the front of result, which both callers store in
     * activeSize.
     */
    private int initData(List<GoodsDetailModel> goods) {
        List<GoodsDetailModel> activity = new ArrayList<>();
        if (isFirst) {
            result = new ArrayList<>();
            for (GoodsDetailModel entity : goods) {//添加未隐藏的商品
                // tagIds lists the item's tag ids separated by commas; any one of them may be hideId.
                if (!Arrays.asList(entity.getTagIds().split(",")).contains(String.valueOf(hideId)))
                    result.add(entity);
            }
            // Activity entries are taken after filtering and inserted at index 0, so each one
            // appears twice: once at the front and once in its own place.
            for (GoodsDetailModel entity : result) {
                if (entity.getOriginPrice() != null) { //将活动商品单独放在一起&放在列表开头
                    activity.add(entity);
                }
            }
            result.addAll(0, activity);//将本页极速购物商品放在列表开头
            return activity.size();
        } else {
            //移除上一页活动商品后，最后一个商品的位置
            int location = result.size() - activeSize - 1;
            //清除上一页添加的极速购物商品
            for (int i = 0; i < activeSize; i++)
                result.remove(0);
            //添加商品
            for (GoodsDetailModel entity : goods) {//添加未隐藏的商品
                if (!Arrays.asList(entity.getTagIds().split(",")).contains(String.valueOf(hideId)))
                    result.add(entity);
            }
            // Copies are taken from the whole of result, older pages included, so the front is
            // rebuilt from every loaded page.
            for (GoodsDetailModel entity : result) {
                if (entity.getOriginPrice() != null) { //将活动商品单独放在一起&放在列表开头
                    activity.add(entity);
                }
            }
            result.addAll(0, activity);//将本页极速购物商品放在列表开头
            // The new copy count moves the adapter's split between activity rows and plain rows.
            mAdapter.notify(activity.size());
            // Keeps the last item seen in view: 10 goods with 4 copies give size 14, so location =
            // 14 - 4 - 1 = 9; after removing the copies and adding 10 more (20) with 6 copies
            // prepended (26), selection 6 + 9 = 15 is that same item.
            goodsList.setSelection(activity.size() + location);
            goodsList.stopLoadMore();
            return activity.size();
        }
    }
}
