// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): the goods categories.
package com.youzan.sdk.model.goods;

import java.util.List;

public class GoodsTagListModel {

    private final List<GoodsTagModel> items;

    public GoodsTagListModel(List<GoodsTagModel> items) {
        this.items = items;
    }

    public List<GoodsTagModel> getItems() {
        return items;
    }
}
