/*
 * Holds an integer code and a list of DataEntity products, each with string fields and an int
 * prizeMoney. DataEntity implements Parcelable, so an item can be written to and rebuilt from an
 * Android Parcel. It also implements Comparator, so a list can be sorted by prizeMoney in
 * ascending order.
 */
package com.raltatra.baselibrary.bean.response.shangcheng;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;
import java.util.List;

public class ProductListJsonBean {

    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }



    public List<DataEntity> getData() {
        return data;
    }
    /**
     * Because it is its own Comparator, any instance can be passed to a sort call; compare ignores
     * the instance it is called on.
     */
    public static class DataEntity implements Parcelable, Comparator<DataEntity> {
        private String _id;
        private String prizeName;
        private String prizeImage;
        private int prizeMoney;
        private String prizeIndication;
        private String prizeMarketPrice;
        private String prizeType;
        private String prizeFunction;
        private String prizeOrgMoney;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public void setPrizeImage(String prizeImage) {
            this.prizeImage = prizeImage;
        }

        public void setPrizeMoney(int prizeMoney) {
            this.prizeMoney = prizeMoney;
        }

        public void setPrizeIndication(String prizeIndication) {
            this.prizeIndication = prizeIndication;
        }

        public void setPrizeMarketPrice(String prizeMarketPrice) {
            this.prizeMarketPrice = prizeMarketPrice;
        }

        public void setPrizeType(String prizeType) {
            this.prizeType = prizeType;
        }

        public void setPrizeFunction(String prizeFunction) {
            this.prizeFunction = prizeFunction;
        }

        public void setPrizeOrgMoney(String prizeOrgMoney) {
            this.prizeOrgMoney = prizeOrgMoney;
        }

        public String get_id() {
            return _id;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public String getPrizeImage() {
            return prizeImage;
        }

        public int getPrizeMoney() {
            return prizeMoney;
        }

        public String getPrizeIndication() {
            return prizeIndication;
        }

        public String getPrizeMarketPrice() {
            return prizeMarketPrice;
        }

        public String getPrizeType() {
            return prizeType;
        }

        public String getPrizeFunction() {
            return prizeFunction;
        }

        public String getPrizeOrgMoney() {
            return prizeOrgMoney;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this._id);
            dest.writeString(this.prizeName);
            dest.writeString(this.prizeImage);
            dest.writeInt(this.prizeMoney);
            dest.writeString(this.prizeIndication);
            dest.writeString(this.prizeMarketPrice);
            dest.writeString(this.prizeType);
            dest.writeString(this.prizeFunction);
            dest.writeString(this.prizeOrgMoney);
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one.
         */
        public DataEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote: _id, prizeName, prizeImage, prizeMoney,
         * then the five remaining strings.
         */
        protected DataEntity(Parcel in) {
            this._id = in.readString();
            this.prizeName = in.readString();
            this.prizeImage = in.readString();
            this.prizeMoney = in.readInt();
            this.prizeIndication = in.readString();
            this.prizeMarketPrice = in.readString();
            this.prizeType = in.readString();
            this.prizeFunction = in.readString();
            this.prizeOrgMoney = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR; the framework calls createFromParcel to rebuild
         * an item and newArray to allocate typed arrays.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        @Override
        public int compare(DataEntity lhs, DataEntity rhs) {
            return Integer.valueOf(lhs.getPrizeMoney()) - Integer.valueOf(rhs.getPrizeMoney());
        }
    }
}
