/*
 * Reconnects after a fixed pause. run() sleeps two seconds on whatever thread executes it, then
 * calls connectionOfGatt, which closes any existing client before connecting.
 */
package com.raltatra.baselibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

class ReconnectRunnable implements Runnable {

    final MyBluetoothManager manager;
    final BluetoothDevice device;
    final Context context;

    ReconnectRunnable(MyBluetoothManager manager, BluetoothDevice device, Context context) {
        this.manager = manager;
        this.device = device;
        this.context = context;
    }

    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        manager.connectionOfGatt(device, context);
    }

}
