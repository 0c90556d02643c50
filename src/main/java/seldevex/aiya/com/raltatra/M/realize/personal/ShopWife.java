/*
 * Queries a shop's goods and categories through the com.youzan.sdk query classes. Results go
 * straight into the ShopActivity given at construction, via its onResult, with ShopActivity.MODELS
 * for goods or ShopActivity.TAGS for categories. Failures are dropped, so the activity gets no
 * call at all. The paged queries fix page_size at 10 and take the page number and tag from the
 * caller.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.youzan.sdk.http.engine.OnQuery;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.http.query.GoodsCategoriesQuery;
import com.youzan.sdk.http.query.GoodsInventoryQuery;
import com.youzan.sdk.http.query.GoodsOnSaleQuery;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsListModel;
import com.youzan.sdk.model.goods.GoodsTagListModel;
import com.youzan.sdk.model.goods.GoodsTagModel;

import java.util.List;

import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ShopActivity;

public class ShopWife {

    public static final String TAG = "ShopWife";

    /**
     * This is a strong reference to the activity, held for as long as this object and any pending
     * query callback that captures it are alive.
     */
    private ShopActivity activity;

    public ShopWife(ShopActivity activity) {
        this.activity = activity;
    }

    public void getGoodsOnSaleQuery(final int page_no, int tag_id) {
        GoodsOnSaleQuery query = new GoodsOnSaleQuery();
        query.put("page_no",page_no);
        query.put("page_size", 10);
        query.put("tag_id", tag_id);
        query.post(new OnQuery<GoodsListModel>() {
            @Override
            public void onSuccess(GoodsListModel goodsListModel) {
                List<GoodsDetailModel> goods = goodsListModel.getItems();
                // The second argument is 0 here and in the category call. The goods passed are the
                // item list of the returned page.
                activity.onResult(ShopActivity.MODELS,0, goods);

            }

            @Override
            public void onFailed(QueryError queryError) {
            }
        });
    }

    public void getGoodsCategoriesQuery() {
        GoodsCategoriesQuery query = new GoodsCategoriesQuery();
        query.post(new OnQuery<GoodsTagListModel>() {
            @Override
            public void onSuccess(GoodsTagListModel goodsTagListModel) {
                List<GoodsTagModel> tags = goodsTagListModel.getItems();
                activity.onResult(ShopActivity.TAGS, 0,tags);
            }

            @Override
            public void onFailed(QueryError queryError) {
            }
        });
    }

    public void getGoodsInventoryQuery(int page_no, int tag_id) {
        GoodsInventoryQuery query = new GoodsInventoryQuery();
        query.put("page_no", page_no);
        query.put("page_size", 10);
        query.put("tag_id", tag_id);
        query.post(new OnQuery<GoodsListModel>() {
            @Override
            public void onSuccess(GoodsListModel goodsListModel) {
            }

            @Override
            public void onFailed(QueryError queryError) {
            }
        });
    }

}
