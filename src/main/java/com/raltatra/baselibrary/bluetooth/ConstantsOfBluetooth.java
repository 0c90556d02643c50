/*
 * Shared constants: a brush SN key string, plus the GATT service, write and read UUIDs looked up
 * after service discovery.
 */
package com.raltatra.baselibrary.bluetooth;

public class ConstantsOfBluetooth {

    //我的牙刷设备
    public static String MY_BRUSH_SN = "MY_BRUSH_SN";

    public static String UUID_SERVICE = "000056ff-0000-1000-8000-00805f9b34fb";//服务
    public static String UUID_WRITE = "000033f1-0000-1000-8000-00805f9b34fb";   //write
    public static String UUID_READ = "000033f2-0000-1000-8000-00805f9b34fb";     //read

}
