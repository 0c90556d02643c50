/*
 * Message pairing a GATT connection, a characteristic and a write status, all fixed in the
 * constructor, since there are no setters; only the characteristic has a getter.
 */
package com.raltatra.baselibrary.bluetooth.bean;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class GattCharacterWriteMsg {
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private int status;

    public GattCharacterWriteMsg(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.status = status;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }
}
