/*
 * Bundles one BLE scan hit, which is the device, its signal strength and the raw advertisement
 * bytes, into a single object that can be passed around.
 */
package com.raltatra.baselibrary.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

public class OnLeScanMsg {
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;

    public OnLeScanMsg(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns the same array the constructor received, so a change made by one holder is seen by
     * every other.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }
}
