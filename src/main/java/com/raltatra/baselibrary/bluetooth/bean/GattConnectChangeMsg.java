/*
 * Carries the GATT handle, status and new connection state of one connection change; only the new
 * state can be read back.
 */
package com.raltatra.baselibrary.bluetooth.bean;

import android.bluetooth.BluetoothGatt;

public class GattConnectChangeMsg {
    private BluetoothGatt gatt;
    private int status;
    private int newState;

    public GattConnectChangeMsg(BluetoothGatt gatt, int status, int newState) {
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
    }

    public int getNewState() {
        return newState;
    }
}
