package com.raltatra.baselibrary.bean.nativ;

import com.raltatra.baselibrary.bean.response.shangcheng.RecordJsonBean;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.util.List;

/**
 * Both lists are null until assigned, so readers must allow for that.
 */
public class UserRecordInfo {
   public  MyCalendar latelyRecord;
    public List<RecordJsonBean> recordOfWeek;
    public List<RecordJsonBean> recordOfMonth;
}
