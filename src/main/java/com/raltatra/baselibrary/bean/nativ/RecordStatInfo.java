/*
 * Public fields only: star is a double, the others ints defaulting to 0.
 */
package com.raltatra.baselibrary.bean.nativ;

public class RecordStatInfo {
    public double star;
    public int yaxian;
    public int shetai;
    public int shukoushui;
    public int shuaya;
    public int pingjunshichang;
}
