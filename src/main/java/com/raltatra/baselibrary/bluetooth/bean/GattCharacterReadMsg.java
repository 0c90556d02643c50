/*
 * Carries a GATT connection and a characteristic together as one message object, set through
 * setters; only the characteristic can be read back.
 */
package com.raltatra.baselibrary.bluetooth.bean;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class GattCharacterReadMsg {
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }
}
