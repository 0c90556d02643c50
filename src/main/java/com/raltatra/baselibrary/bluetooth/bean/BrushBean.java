/*
 * Holds one Bluetooth brush found in a scan (device handle, serial string, MAC string and signal
 * strength) and makes it Parcelable so it can cross Android component boundaries. writeToParcel
 * and the Parcel constructor handle the fields in the same order, and CREATOR builds instances
 * through that constructor.
 */
package com.raltatra.baselibrary.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BrushBean implements Parcelable {

    public BluetoothDevice device;
    public String SN_number;
    public String MacAddress;
    public int RSSI;

    public BrushBean(BluetoothDevice device, String SN_number, String macAddress, int RSSI) {
        this.device = device;
        this.SN_number = SN_number;
        this.MacAddress = macAddress;
        this.RSSI = RSSI;

    }

    @Override
    public boolean equals(Object obj) {
        BrushBean temp = (BrushBean) obj;

        // Only MacAddress is compared, so a re-scanned device with a new RSSI or serial still
        // equals the earlier entry, and list lookups such as contains match it by address.
        return this.MacAddress.equals(temp.MacAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SN_number);
        dest.writeString(this.MacAddress);
        dest.writeInt(this.RSSI);
        dest.writeParcelable(this.device, 0);
    }

    /**
     * Reads in exactly writeToParcel's order (serial, MAC, RSSI, device); changing one order
     * without the other shifts every later value.
     */
    protected BrushBean(Parcel in) {
        this.SN_number = in.readString();
        this.MacAddress = in.readString();
        this.RSSI = in.readInt();
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Parcelable.Creator<BrushBean> CREATOR = new Parcelable.Creator<BrushBean>() {
        @Override
        public BrushBean createFromParcel(Parcel source) {
            return new BrushBean(source);
        }

        @Override
        public BrushBean[] newArray(int size) {
            return new BrushBean[size];
        }
    };
}
