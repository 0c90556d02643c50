/*
 * Persists one alarm reminder through xUtils table annotations and also moves it between Android
 * components as a Parcelable. writeToParcel writes id, time, day, type and isOpen in that order,
 * and the Parcel constructor reads them back in the same order, so the two must change together.
 */
package com.raltatra.baselibrary.bean.nativ;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Alarm reminder, stored in the "remind" table. time is epoch milliseconds as text; day and type
 * are "-"-joined lists (days 1..7 = Mon..Sun, 8 = every day).
 */
@Table(name = "remind")
public class RemindInfo implements Parcelable {

    /**
     * The database generates id on save, so a new reminder holds 0 until stored; there is no
     * setter.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "time")
    private String time;
    @Column(name = "day")
    private String day;
    @Column(name = "type")
    private String type;
    @Column(name = "isOpen")
    private boolean isOpen;

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.time);
        dest.writeString(this.day);
        dest.writeString(this.type);
        // The boolean travels as one byte, 1 for true and 0 for false; the reading side treats any
        // nonzero byte as true.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    /**
     * Must be declared explicitly, because declaring the Parcel constructor removes Java's default
     * one; new reminders are built through it and then the setters.
     */
    public RemindInfo() {
    }

    protected RemindInfo(Parcel in) {
        this.id = in.readInt();
        this.time = in.readString();
        this.day = in.readString();
        this.type = in.readString();
        this.isOpen = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single RemindInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RemindInfo> CREATOR = new Parcelable.Creator<RemindInfo>() {
        @Override
        public RemindInfo createFromParcel(Parcel source) {
            return new RemindInfo(source);
        }

        @Override
        public RemindInfo[] newArray(int size) {
            return new RemindInfo[size];
        }
    };
}
