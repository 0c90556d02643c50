/*
 * Holds one address record that the xUtils 3 ORM maps to the table "adds", and that Android can
 * pass between components as a Parcelable. Each annotated field is one column, and id is flagged
 * isId = true as the table's identifier. writeToParcel flattens the id and six strings, and
 * CREATOR rebuilds an object by handing the parcel to the protected Parcel constructor, so those
 * two must change together. Although the class extends Intent, its overrides write and read only
 * the seven fields declared here, so Intent state set on an instance does not come back after
 * parcelling.
 */
package com.raltatra.baselibrary.bean.nativ;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "adds")
public class SiteBeanInfo  extends Intent implements Parcelable {

    /**
     * isId = true marks this column as the row identifier. id is private behind accessors while
     * the six strings are public, so those can be set either directly or through setters.
     */
    @Column(name = "id",isId = true)
    private int id;
    @Column(name = "shouhuoren")
    public String shouhuoren;
    @Column(name = "shoujihao")
    public String shoujihao;
    @Column(name = "quyu")
    public String quyu;
    @Column(name = "jiedao")
    public String jiedao;
    @Column(name = "xiangxidizhi")
    public String xiangxidizhi;
    @Column(name = "youbian")
    public String youbian;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    public String getShoujihao() {
        return shoujihao;
    }

    public void setShoujihao(String shoujihao) {
        this.shoujihao = shoujihao;
    }

    public String getQuyu() {
        return quyu;
    }

    public void setQuyu(String quyu) {
        this.quyu = quyu;
    }

    public String getJiedao() {
        return jiedao;
    }

    public void setJiedao(String jiedao) {
        this.jiedao = jiedao;
    }

    public String getXiangxidizhi() {
        return xiangxidizhi;
    }

    public void setXiangxidizhi(String xiangxidizhi) {
        this.xiangxidizhi = xiangxidizhi;
    }

    public String getYoubian() {
        return youbian;
    }

    public void setYoubian(String youbian) {
        this.youbian = youbian;
    }

    /**
     * Returns the same static CREATOR instance that Android looks up by name when unparcelling.
     */
    public static Parcelable.Creator<SiteBeanInfo> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor needing special
        // marshalling.
        return 0;
    }

    /**
     * Writes the id and the six address strings in a fixed order. The Parcel constructor must read them back
     * in exactly this order, because a parcel has no field names and a mismatch silently shifts
     * values between fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.shouhuoren);
        dest.writeString(this.shoujihao);
        dest.writeString(this.quyu);
        dest.writeString(this.jiedao);
        dest.writeString(this.xiangxidizhi);
        dest.writeString(this.youbian);
    }

    /**
     * The no-argument constructor leaves every field at its default: id is 0 and each string is
     * null.
     */
    public SiteBeanInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: id, shouhuoren, shoujihao, quyu, jiedao, xiangxidizhi,
     * youbian.
     */
    protected SiteBeanInfo(Parcel in) {
        this.id = in.readInt();
        this.shouhuoren = in.readString();
        this.shoujihao = in.readString();
        this.quyu = in.readString();
        this.jiedao = in.readString();
        this.xiangxidizhi = in.readString();
        this.youbian = in.readString();
    }

    /**
     * The field must keep the exact name CREATOR for Android to find it. createFromParcel
     * delegates all reading to the Parcel constructor, and newArray only allocates an array of the
     * requested size whose elements are all null.
     */
    public static final Parcelable.Creator<SiteBeanInfo> CREATOR = new Parcelable.Creator<SiteBeanInfo>() {
        @Override
        public SiteBeanInfo createFromParcel(Parcel source) {
            return new SiteBeanInfo(source);
        }

        @Override
        public SiteBeanInfo[] newArray(int size) {
            return new SiteBeanInfo[size];
        }
    };
}
