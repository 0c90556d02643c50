// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): the goods categories.
package com.youzan.sdk.http.query;

import com.youzan.sdk.model.goods.GoodsTagListModel;

public class GoodsCategoriesQuery extends Query<GoodsTagListModel> {

    @Override
    GoodsTagListModel answer(Catalogue catalogue) {
        return new GoodsTagListModel(catalogue.categories);
    }
}
