// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): the shared part of the goods queries.
// Every query reads stubs/data/youzan-catalogue.json (relative to the working directory) with
// Gson and answers on the main thread; a catalogue that cannot be read gives onFailed.
package com.youzan.sdk.http.query;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.youzan.sdk.http.engine.OnQuery;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsTagModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class Query<T> {

    static final String CATALOGUE = "stubs/data/youzan-catalogue.json";

    private final Map<String, Integer> params = new HashMap<>();

    public void put(String key, int value) {
        params.put(key, value);
    }

    public void post(final OnQuery<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        try (Reader reader = new InputStreamReader(new FileInputStream(CATALOGUE), "UTF-8")) {
            final T model = answer(new Gson().fromJson(reader, Catalogue.class));
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(model);
                }
            });
        } catch (IOException e) {
            final QueryError error = new QueryError(e.getMessage());
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(error);
                }
            });
        }
    }

    abstract T answer(Catalogue catalogue);

    /** The goods carrying tag_id (all goods when not given), page page_no (from 1) of page_size. */
    List<GoodsDetailModel> page(List<GoodsDetailModel> goods) {
        Integer tagId = params.get("tag_id");
        List<GoodsDetailModel> matching = new ArrayList<>();
        for (GoodsDetailModel item : goods) {
            if (tagId == null || String.valueOf(tagId).equals(item.getTagIds())) {
                matching.add(item);
            }
        }
        int size = params.containsKey("page_size") ? params.get("page_size") : 10;
        int from = ((params.containsKey("page_no") ? params.get("page_no") : 1) - 1) * size;
        return new ArrayList<>(matching.subList(Math.min(from, matching.size()),
                Math.min(from + size, matching.size())));
    }

    static class Catalogue {
        List<GoodsTagModel> categories;
        List<GoodsDetailModel> on_sale;
        List<GoodsDetailModel> inventory;
    }
}
