package com.raltatra.baselibrary.util.other;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式
 */
public class DateUtil {

    /**
     * Epoch seconds as text (a fraction is allowed) to local "yyyy-MM-dd".
     */
    public static String getCostDate(String seconds) {
        long millis = (long) (Double.parseDouble(seconds) * 1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
