// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): the goods in stock but not on sale.
package com.youzan.sdk.http.query;

import com.youzan.sdk.model.goods.GoodsListModel;

public class GoodsInventoryQuery extends Query<GoodsListModel> {

    @Override
    GoodsListModel answer(Catalogue catalogue) {
        return new GoodsListModel(page(catalogue.inventory));
    }
}
