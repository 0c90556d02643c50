/*
 * Holds public, mutable fields with no logic; geshu is the only int.
 */
package com.raltatra.baselibrary.bean.nativ;

public class ProductRecordInfo {
   public String name;
    public String url;
    public String time;
    public String fenshu;
    public int geshu;
}
