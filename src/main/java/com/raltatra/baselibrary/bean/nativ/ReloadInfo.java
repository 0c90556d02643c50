package com.raltatra.baselibrary.bean.nativ;

/**
 * "days": ,//天数
 "cishu": ,//总次数
 "tianshu": ,//天数
 "shengsi": ,//生死刷牙记录
 "sunhao": //均衡耗损率
 */
public class ReloadInfo {
    public int days;
    public String cishu;
    public String tianshu;
    public String shengsi;
    public String sunhao;

}
