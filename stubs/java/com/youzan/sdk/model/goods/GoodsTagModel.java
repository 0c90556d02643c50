// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): a goods category.
package com.youzan.sdk.model.goods;

public class GoodsTagModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
