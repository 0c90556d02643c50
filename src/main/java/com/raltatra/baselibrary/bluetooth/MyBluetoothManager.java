/*
 * Wraps the Android BluetoothAdapter and a single BluetoothGatt client. initBluetooth must run
 * first, because every other method uses the adapter it obtains. LE scanning reports each result
 * as an OnLeScanMsg on EventBus. connectionOfGatt opens a connection whose callback turns
 * connection changes, service discovery, writes and notifications into EventBus messages. It also
 * forwards them to the one registered OnBleServiceStatusListener and to every OnMsgListener.
 * Subclasses send commands through the public mBluetoothGatt field. setLog separately dumps logcat
 * into a cache file.
 */
package com.raltatra.baselibrary.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.AsyncTask;

import com.raltatra.baselibrary.bluetooth.bean.GattCharacterReadMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattCharacterWriteMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattConnectChangeMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattServiceDiscoverMsg;
import com.raltatra.baselibrary.bluetooth.bean.OnLeScanMsg;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.raltatra.baselibrary.util.other.WriteLog;
import com.ypy.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 所有的蓝牙需要操作的命令都在这里操作和监听
 */

public class MyBluetoothManager implements BluetoothAdapter.LeScanCallback {

    /**
     * Holds a single listener; each registerListener call replaces the previous one.
     */
    private OnBleServiceStatusListener mListener;
    private Context context;
    public BluetoothAdapter mAdapter;
    public BluetoothGatt mBluetoothGatt;
    /**
     * 消息监听列表
     */
    private List<OnMsgListener> mMsgListeners=new CopyOnWriteArrayList<>();

    /**
     * Package-private and called from the subclass constructor. The context is kept for setLog.
     */
    void initBluetooth(Context context) {
        this.context = context;
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();
    }

    /**
     * 打开蓝牙
     *
     */
    public boolean openBluetooth() {
        // Returns false when Bluetooth is already on, so false does not by itself mean enabling
        // failed. enable() only starts the switch-on.
        return !isEnabled() ? mAdapter.enable() : false;
    }

    /**
     * 关闭蓝牙
     *
     */
    public boolean closeBluetooth() {
        // Mirrors openBluetooth: returns false when the adapter is already off.
        return isEnabled() ? mAdapter.disable() : false;
    }

    /**
     * 判断蓝牙是否可用
     *
     */
    public boolean isEnabled() {
        return mAdapter.isEnabled();
    }

    /**
     * 获取连接权柄
     *
     * @return GATT
     */
    public BluetoothGatt getGatt() {
        return mBluetoothGatt;
    }

    /**
     * 开始搜索附近
     */
    public void startSearchOfLe() {
        // When the adapter is off, the background thread waits one second, asks to enable it, then
        // waits three seconds to give it time to come up. onPostExecute then starts the scan on
        // the main thread.
        if (!isEnabled()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    openBluetooth();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    mAdapter.startLeScan(MyBluetoothManager.this);
                }
            }.execute();
        } else {
            // This class is the LeScanCallback, so every result goes to onLeScan and is posted as
            // an event.
            mAdapter.startLeScan(this);
        }

    }

    /**
     * Same flow as the unfiltered scan, but with a single two-second wait after enabling, and only
     * devices advertising the given service UUIDs are reported.
     */
    public void startSearchOfLe(final UUID[] uuids) {
        if (!isEnabled()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    openBluetooth();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    mAdapter.startLeScan(uuids, MyBluetoothManager.this);
                }
            }.execute();
        } else {
            mAdapter.startLeScan(uuids, this);
        }

    }

    /**
     * 停止搜索附近
     */
    public void stopSearchOfLe() {
        // Skipped when the adapter is off. It is stopped with the same callback object that
        // started the scan.
        if (isEnabled()) {
            mAdapter.stopLeScan(this);
        }
    }

    /**
     * 关闭gatt连接
     */
    public void close() {
        // Nulling the field makes getGatt return null and the subclass's ok() return false until
        // the next connectionOfGatt call.
        if (null != mBluetoothGatt) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * 蓝牙断开连接
     */
    public void disconnect() {
        // Keeps the client object, so the link can be reopened through connect(); the callback
        // receives the resulting state change.
        if (null != mBluetoothGatt) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * 连接到Gatt
     *
     * @param device
     * @param context
     */
    public void connectionOfGatt(BluetoothDevice device, Context context) {
        // A null device does nothing and leaves any current client untouched.
        if (device != null) {
            L.i("NNNNNNNNN", "开始连接啦");
            WriteLog.getInstance().writeLog("StartConnect...");
            // An earlier GATT client is released first, so each connect holds one connection slot.
            close();
            // autoConnect is false, so this is a direct connection attempt. A new callback object,
            // with its own reused read message, is made for each connection.
            mBluetoothGatt = device.connectGatt(context, false, new BluetoothGattCallback() {
                // Refilled and reposted for every notification, so subscribers share one mutable
                // object per connection.
                private GattCharacterReadMsg msg = new GattCharacterReadMsg();

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    WriteLog.getInstance().writeLog("onConnectionStateChange...\tnewState = \t" + newState);
                    L.i("NNNNNNNNN", "onConnectionStateChange = " + newState);

                    L.i("BluetoothCallback", "onConnectionStateChange = " + newState + "\n");
                    // Every state change is posted. Only STATE_CONNECTED requests service discovery
                    // and reaches mListener; disconnections do not.
                    EventBus.getDefault().post(new GattConnectChangeMsg(gatt, status, newState));
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                        if (null != mListener)
                            mListener.onConnectionStateChange(true);
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    L.i("NNNNNNNNN", "onServicesDiscovered = " + status);
                    WriteLog.getInstance().writeLog("onServicesDiscovered...\tstatus = \t" + status);

                    EventBus.getDefault().post(new GattServiceDiscoverMsg(gatt, status));
                    // The discovery event is posted whatever the status, but the listener hears
                    // about it only on GATT_SUCCESS.
                    if (null != mListener && status == BluetoothGatt.GATT_SUCCESS)
                        mListener.onServicesReady(true);
                    L.i("BluetoothCallback", "onServicesDiscovered");

                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    L.i("NNNNNNNNN", "onCharacteristicChanged = " + StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue())));
                    WriteLog.getInstance().writeLog("onCharacteristicChanged...\tvalue = \t" + StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue())));

                    // The reused message is filled before posting. After EventBus, the single
                    // listener and then each OnMsgListener receive the same characteristic.
                    msg.setGatt(gatt);
                    msg.setCharacteristic(characteristic);
                    EventBus.getDefault().post(msg);
                    if (null != mListener)
                        mListener.onSuotaServiceStatusChange(characteristic);
                    for (MyBluetoothManager.OnMsgListener msgListener:mMsgListeners){
                        msgListener.youHaveMsg(gatt,characteristic);
                    }
                    L.i("BluetoothCallback", "onCharacteristicChanged");
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    // Explicit reads reach only mListener; nothing is posted to EventBus, unlike
                    // notifications and writes.
                    super.onCharacteristicRead(gatt, characteristic, status);

                    if (null != mListener)
                        mListener.onCharacteristicRead(characteristic);
                    WriteLog.getInstance().writeLog("onCharacteristicRead...\tvalue = \t" + StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue())) + " status =  " + status);
                    L.i("BluetoothCallback", "onCharacteristicRead");
                    L.i("NNNNNNNNN", "onCharacteristicRead = " + StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue())) + status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    // Posting every write completion drives MyBluetoothAdapter's follow-up
                    // commands, such as the battery request after B1.
                    EventBus.getDefault().post(new GattCharacterWriteMsg(gatt, characteristic, status));
                    if (null != mListener)
                        mListener.onCharacteristicWriteStatus(characteristic, status);
                    WriteLog.getInstance().writeLog("onCharacteristicWrite...\tvalue = \t" + StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue())) + " status =  " + status);
                    L.i("BluetoothCallback", "onCharacteristicWrite");
                    L.i("NNNNNNNNN", "onCharacteristicWrite = " + StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue())) + status);

                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                    WriteLog.getInstance().writeLog("onDescriptorRead...\tstatus = \t" + status);

                    L.i("BluetoothCallback", "onDescriptorRead");
                    L.i("NNNNNNNNN", "onDescriptorRead = " + status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    WriteLog.getInstance().writeLog("onDescriptorWrite...\tstatus = \t" + status);

                    L.i("BluetoothCallback", "onDescriptorWrite");
                    L.i("NNNNNNNNN", "onDescriptorWrite = " + status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    WriteLog.getInstance().writeLog("onMtuChanged...\tstatus = \t" + status);

                    L.i("BluetoothCallback", "onMtuChanged");
                    L.i("NNNNNNNNN", "onMtuChanged = " + status);
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                    // RSSI results go only to mListener.
                    if (null != mListener)
                        mListener.onReadRemoteRssi(rssi);
                    WriteLog.getInstance().writeLog("onReadRemoteRssi...\trssi = \t" + rssi +"   status = \t"+status);

                    L.i("BluetoothCallback", "onReadRemoteRssi");
                    L.i("NNNNNNNNN", "onReadRemoteRssi" + " " + "rssi= " + rssi + "---" + "status ==" + status);
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                    WriteLog.getInstance().writeLog("onReliableWriteCompleted...\tstatus = \t" + status);

                    L.i("BluetoothCallback", "onReliableWriteCompleted");
                    L.i("NNNNNNNNN", "onReliableWriteCompleted = " + status);
                }
            });
        }
    }

    /**
     * Passing null clears the listener, and each null check in the callback then skips it.
     */
    public void registerListener(OnBleServiceStatusListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Every scan result is posted unfiltered; subscribers such as MyBluetoothAdapter pick out
        // the devices they want.
        EventBus.getDefault().post(new OnLeScanMsg(device, rssi, scanRecord));
    }


    /**
     * 设置消息监听
     * @param msgListener
     */
    public void setMsgListener(OnMsgListener msgListener){
        // The copy-on-write list lets the GATT callback thread iterate while listeners are added.
        // Nothing here removes listeners, and one added twice is called twice.
        mMsgListeners.add(msgListener);
    }
    public interface OnMsgListener{
        void youHaveMsg(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    public void setLog() {
        // Expects external storage to be available, since getExternalCacheDir is dereferenced
        // before the try block.
        String path = context.getExternalCacheDir().getAbsolutePath();

        try {
            File file = new File(path);
            if (!file.exists())
                file.mkdirs();
            File myCatchFile = new File(path, "BluetoothLog.txt");

            StringBuffer sb = new StringBuffer("");

            //首先把上次的日志读出来
            if (myCatchFile.exists()) {
                FileInputStream fInput = new FileInputStream(myCatchFile);
                // Uses available() as the file size and reads it in a single call.
                byte[] buffer = new byte[fInput.available()];
                fInput.read(buffer);
                fInput.close();
                sb.append(new String(buffer));
            }

            PrintStream ps = new PrintStream(myCatchFile);
            ps.flush();

            //写入当前时间信息
            ps.append("----JAVA SYSTEM INFO END----\n"
                    + "----OTHER INFO ----\n"
                    + "ERROR HAPPEND TIME: " + Calendar.getInstance().getTime().toLocaleString()
                    + "\nSYSTEM.CURRENTTIMEMILLIS:" + System.currentTimeMillis());
            ps.append("\n---------------------------------------------\n---------------------------------------------\n---------------------------------------------\n---------------------------------------------\n");

            //读取logcat日志
            java.lang.Process catchprocess = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(catchprocess.getInputStream()));
            String thisoneline = "";
            while ((thisoneline = bufferedReader.readLine()) != null) {
                sb.append(thisoneline);
            }
            if( sb.toString()!="null")
                ps.append(sb.toString());

            ps.flush();
            ps.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
