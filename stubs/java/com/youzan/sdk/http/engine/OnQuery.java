// Stand-in for the Youzan micro-shop SDK (com.youzan.sdk): a query's answer, on the main thread.
package com.youzan.sdk.http.engine;

public interface OnQuery<T> {
    void onSuccess(T model);

    void onFailed(QueryError error);
}
