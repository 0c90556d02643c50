package com.raltatra.baselibrary.bean.response.shangcheng;

import com.raltatra.baselibrary.bean.response.brush.ScoreDetailJsonBean;

import java.util.List;

/**
 * GET exchangeHistory: {code, data:[exchange]}, each exchange shaped like
 * ScoreDetailJsonBean's ExchangeRecordEntity (time in epoch seconds, list of prizes).
 */
public class ConverRecordJsonBean {

    private int code;
    private List<DataEntity> data;

    public List<DataEntity> getData() { return data; }

    public static class DataEntity extends ScoreDetailJsonBean.DataEntity.ExchangeRecordEntity {
    }
}
