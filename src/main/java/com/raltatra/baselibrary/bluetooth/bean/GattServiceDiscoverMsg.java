/*
 * Carries the GATT handle and status of one service-discovery result, and exposes only the handle
 * through a getter.
 */
package com.raltatra.baselibrary.bluetooth.bean;

import android.bluetooth.BluetoothGatt;

public class GattServiceDiscoverMsg {
    private BluetoothGatt gatt;
    private int status;

    public GattServiceDiscoverMsg(BluetoothGatt gatt, int status) {
        this.gatt = gatt;
        this.status = status;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }
}
