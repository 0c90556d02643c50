package com.raltatra.baselibrary.http;

public interface RequestCallBack<T> {
    /**
     * 接口返回成功
     *
     * @param data 返回数据
     */
    void onSuccess(T data);

    /**
     * 接口返回失败
     *
     * @param ex      抛出的异常
     * @param IsOnCallBack 是否产生回调
     */
    void onFailure(Throwable ex, boolean IsOnCallBack);

}
