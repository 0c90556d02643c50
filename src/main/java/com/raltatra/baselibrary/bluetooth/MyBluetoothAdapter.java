/*
 * Singleton brush driver built on MyBluetoothManager. Commands are hex strings written to one
 * write characteristic, and results come back as EventBus events. register() must store a Context
 * before the first getInstance(). After service discovery the handler takes the write
 * characteristic, turns on notifications for the read one and sends the safety code; the
 * write-complete event for that code then triggers a battery request. Scan results are filtered
 * into BrushBean events, and each notification is reposted through one shared GattOfStringMsg.
 */
package com.raltatra.baselibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.bluetooth.bean.GattCharacterReadMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattCharacterWriteMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattOfStringMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattServiceDiscoverMsg;
import com.raltatra.baselibrary.bluetooth.bean.OnLeScanMsg;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.ypy.eventbus.EventBus;

import java.util.UUID;

/**
 * 牙刷
 */

public class MyBluetoothAdapter extends MyBluetoothManager {


    /**
     * Mode values as two hex digits each, ready to be placed inside a hex command string.
     */
    public static String MODE_QINGROU = "66";
    public static String MODE_QINGJIE = "99";
    public static String MODE_MEIBAI = "CC";
    public static String MODE_ONE = "23";
    public static String MODE_TWO = "50";
    public static String MODE_THREE = "82";
    public static String MODE_FOUR = "BE";
    public static String MODE_FIVE = "F8";

    /**
     * Static because the private constructor reads it; register() has to fill it before the
     * instance is created.
     */
    private static Context mContext;
    public BluetoothGattService service;

    private final String TAG = "MyBluetoothAdapter";
    /**
     * Stays null until the service-discovery handler sets it, and the private write() returns
     * false until then.
     */
    private BluetoothGattCharacteristic mWriteChara;
    private static MyBluetoothAdapter instance;

    /**
     * Only ever incremented, so once two D3 replies have arrived, every later D3 reply takes the
     * early-post branch.
     */
    private int count = 0;//收到D3回复的次数

    /**
     * initBluetooth calls getSystemService on mContext, so a missing register() call makes this
     * throw. Registering with EventBus is what routes the onEventMainThread handlers below.
     */
    private MyBluetoothAdapter() {
        super.initBluetooth(mContext);
        EventBus.getDefault().register(this);
    }

    /**
     * Built lazily on first use. The second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static MyBluetoothAdapter getInstance() {
        if (instance == null) {
            synchronized (MyBluetoothAdapter.class) {
                if (instance == null) {
                    instance = new MyBluetoothAdapter();
                }
            }
        }
        return instance;
    }

    public static void register(Context context) {
        mContext = context;
    }

    /**
     * 获取设备的软硬件版本
     */
    public boolean getVersions() {
        return write("a1");
    }

    /**
     * 获取SN
     */
    public boolean getSN() {
        return write("0xa2");
    }

    /**
     * 获取DN
     */
    public boolean getDN() {
        return write("0xa3");
    }

    /**
     * 修改名称
     */
    public boolean changeName() {
        return write("0xa4");
    }

    /**
     * 获取Mac 地址
     */
    public boolean getMac() {
        return write("a5");
    }

    /**
     * 向电刷发送安全码
     */
    public boolean sendSafetyCode() {
        return write("b1");
    }

    /**
     * 获取电机状态
     */
    public boolean getMotorState() {
        return write("0xb2");
    }

    /**
     * 获取电池电量
     */
    public boolean getBattery() {
        return write("b3");
    }

    /**
     * b4 + range + 02    震动一次
     */
    public boolean setShakeOnce(String range) {
        // The range text is spliced in as-is; for example, range "0a" gives the command "b40a02".
        return write("b4" + range + "02");
    }

    /**
     * b4 + range + 02b2fd    震动一次n
     */
    public boolean setShakeOnceN(String range) {
        return write("b4" + range + "02b2fd");
    }

    /**
     * b5 + range + 3C    强制震动
     * 固件版本号不小于55时追加b2fd
     *
     * @param nativeVersion 固件版本字符串
     * @param range
     */
    public boolean setShakeRepeat(String nativeVersion, String range) {
        // Takes the two characters that sit six and five places from the end. For "ABCD550123"
        // (length 10) that is substring(4, 6) = "55", which passes the >= 55 test and appends
        // b2fd. The string needs at least six characters and digits at those two places, otherwise
        // substring or Integer.valueOf throws.
        String version = nativeVersion.substring(nativeVersion.length() - 6, nativeVersion.length() - 4);
        if (Integer.valueOf(version) >= 55) {
            return write("b5" + range + "3Cb2fd");
        }

        return write("b5" + range + "3C");
    }

    /**
     * 设置时间
     * b7 + 当前秒数（十六进制）
     */
    public boolean setTime() {
        // Seconds since the epoch as lowercase hex with no leading zeros; for example, 255 seconds
        // becomes "ff" and the command "b7ff".
        long l = System.currentTimeMillis() / 1000;
        String time = Long.toHexString(l);
        return write("b7" + time);
    }

    /**
     * 0xC1 指令，清空历史记录
     */
    public boolean cleanRecord() {
        return write("c1");
    }

    /**
     * 0xC2 指令，获取历史记录
     * c2fa + start + end
     *
     * @param start
     * @param end
     */
    public boolean getRecord(String start, String end) {
        // Start and end are appended unchanged after c2fa; for example, "01" and "05" give
        // "c2fa0105".
        return write("c2fa" + start + end);
    }

    /**
     * 获取记录数
     */
    public boolean getRecordNumber() {
        return write("c3");
    }

    /**
     * 设置SN
     */
    public boolean setSN() {
        return write("0xb1");
    }

    /**
     * 设置运行时间
     * d4 + time
     */
    public boolean setRunTime(String time) {
        return write("d4" + time);
    }

    /**
     * value:十六进制字符串
     */
    private boolean write(String value) {
        if (ok()) {
            L.i(TAG, "write" + value);
            if (mWriteChara != null) {
                mWriteChara.setValue(StringUtil.hexStrToBytes(value));
                return mBluetoothGatt.writeCharacteristic(mWriteChara);
            }
        }
        return false;
    }

    /**
     * Same checks as the private write(), but it targets any characteristic the caller supplies
     * instead of mWriteChara.
     */
    public boolean write(BluetoothGattCharacteristic characteristic, String value) {
        if (ok()) {
            L.i(TAG, "write" + value);
            if (characteristic != null) {
                characteristic.setValue(StringUtil.hexStrToBytes(value));
                return mBluetoothGatt.writeCharacteristic(characteristic);
            }
        }
        return false;
    }

    public boolean ok() {
        // BluetoothGatt.connect() is called on every check, so each write first asks the stack to
        // keep or re-establish the link.
        return mBluetoothGatt != null && mBluetoothGatt.connect();
    }

    /**
     * 发现蓝牙Service事件监听
     *
     * @param event
     */
    public void onEventMainThread(GattServiceDiscoverMsg event) {
        service = event.getGatt().getService(UUID.fromString(ConstantsOfBluetooth.UUID_SERVICE));
        // mWriteChara must be assigned before sendSafetyCode() below, because write() returns false
        // while it is null. This expects the service to be present after discovery. GATT takes one
        // write at a time, so getBattery() follows once the safety code's write completes.
        mWriteChara = service.getCharacteristic(UUID.fromString(ConstantsOfBluetooth.UUID_WRITE));
        BluetoothGattCharacteristic read = service.getCharacteristic(UUID.fromString(ConstantsOfBluetooth.UUID_READ));
        // With notifications enabled, the brush's replies arrive through onCharacteristicChanged,
        // which the manager posts as GattCharacterReadMsg to the read handler further down.
        event.getGatt().setCharacteristicNotification(read, true);
        sendSafetyCode();
        L.i("onEventMainThread", getClass().getName() + " ：发现BLE设备的Service GattServiceDiscoverMsg");
    }

    /**
     * 搜索到设备触发事件
     *
     * @param deviceMsg
     */
    public void onEventMainThread(OnLeScanMsg deviceMsg) {
        BluetoothDevice device = deviceMsg.getDevice();
        byte[] scanRecord = deviceMsg.getScanRecord();
        int rssi = deviceMsg.getRssi();//信号强度
        // The record must have at least 13 entries so that index 12 exists. Entries 5 to 12 are
        // then read in swapped pairs: i=5 takes 6, i=6 takes 5, and so on, giving the order
        // 6,5,8,7,10,9,12,11.
        String[] record = StringUtil.byteToHex(scanRecord);
        if (record.length < 13) return;
        String SN_number = "";
        for (int i = 5; i < 13; i++) {
            if (i % 2 != 0) {
                SN_number = SN_number + record[i + 1];
            } else {
                SN_number = SN_number + record[i - 1];
            }
        }
        // Only records whose rebuilt SN contains 54453 are posted as a BrushBean; all other scan
        // results are dropped.
        if (SN_number.contains("54453")) {
            BrushBean brush = new BrushBean(device, SN_number, device.getAddress(), rssi);
            EventBus.getDefault().post(brush);
            L.i("onEventMainThread", getClass().getName() + " ：搜索到蓝牙设备 OnLeScanMsg - have brush :" + brush.SN_number);
        }
    }

    public void saveDevice(BrushBean bean) {

    }

    /**
     * 向蓝牙传送 值后对比该值的改变
     *
     * @param event
     */
    public void onEventMainThread(GattCharacterWriteMsg event) {
        BluetoothGattCharacteristic characteristic = event.getCharacteristic();
        // Fires for every completed write. The B1 check below chains the battery request after the
        // safety code that the discovery handler sends.
        String value = StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue()));
        L.i("onEventMainThread", getClass().getName() + " ：蓝牙端接收到消息后对比　" +
                "GattCharacterWriteMsg = " + value);
        if (value.equals("B1")) getBattery();
    }

    /**
     * One instance is reused for every post, so a subscriber that keeps the reference sees it
     * overwritten by the next reply.
     */
    private GattOfStringMsg msg = new GattOfStringMsg("");

    /**
     * 接收到牙刷返回的信息
     *
     * @param event
     */
    public void onEventMainThread(GattCharacterReadMsg event) {
        BluetoothGattCharacteristic characteristic = event.getCharacteristic();
        String value = StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue()));


        // Assumes the value has at least two characters, because substring(0, 2) throws otherwise.
        if (value.substring(0, 2).equals("D3")) {
            count++;
            //第二次及以后收到D3时直接发出消息
            if (count >= 2) {
                msg.setMsg(value);
                EventBus.getDefault().post(msg);
                return;
            }

        }

        msg.setMsg(value);
        EventBus.getDefault().post(msg);
        L.i("onEventMainThread", getClass().getName() + " ：蓝牙发来消息　" + "GattCharacterReadMsg　＝　" + value);


    }

    public boolean openSensor() {
        // Command d2 with 01 here and 02 in closeSensor below.
        return write("d201");
    }

    public boolean closeSensor() {
        return write("d202");
    }
}
