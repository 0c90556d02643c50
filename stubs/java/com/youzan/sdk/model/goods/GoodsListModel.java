// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): one page of goods.
package com.youzan.sdk.model.goods;

import java.util.List;

public class GoodsListModel {

    private final List<GoodsDetailModel> items;

    public GoodsListModel(List<GoodsDetailModel> items) {
        this.items = items;
    }

    public List<GoodsDetailModel> getItems() {
        return items;
    }
}
