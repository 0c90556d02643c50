// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): one goods item of the catalogue.
package com.youzan.sdk.model.goods;

import com.google.gson.annotations.SerializedName;

public class GoodsDetailModel {

    private String title;
    private String price;
    @SerializedName("origin_price")
    private String originPrice;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("detail_url")
    private String detailUrl;
    @SerializedName("tag_ids")
    private String tagIds;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getTagIds() {
        return tagIds;
    }
}
