package com.raltatra.baselibrary.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 蓝牙连接的状态监听
 */

public interface OnBleServiceStatusListener {

     /**
     * Connection or disconnection status;
     * @param isSuccess
     */
     void onConnectionStateChange(boolean isSuccess);

     /**
     * Service discovery and initialization is a success
     * @param isReady
     */
     void onServicesReady(boolean isReady);

     /**
     * Suota service callback to the state;
     * <p>
     * @param characteristic
     */
     void onSuotaServiceStatusChange(BluetoothGattCharacteristic characteristic);

     /**
     *Gatt callback, when the BLE device read data
     * 当BLE设备读取数据的时候，将Gatt回调回来
     *
     * @param characteristic
     */
     void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

     /**
     *callback to the Gatt when the BLE device writes data
     * 当BLE设备写入数据的时候，将Gatt回调回来
     *
     * @param characteristic
     */
     void onCharacteristicWriteStatus(BluetoothGattCharacteristic characteristic, int status);

     /**
     * 当BLE设备读取RSSI值时，将Gatt回调回来
     *
     * @param rssi
     */
     void onReadRemoteRssi(int rssi);

}
