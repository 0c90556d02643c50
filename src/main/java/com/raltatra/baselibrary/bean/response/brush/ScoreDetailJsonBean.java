/*
 * Holds a points response: a code and a DataEntity with two totals and two record lists, one of
 * PrizeRecordEntity entries and one of ExchangeRecordEntity entries. Each exchange record nests a
 * UserAddressEntity and a list of ListEntity items. All members are plain stored values, and no
 * method computes or checks a total, so whether the totals agree with the records depends entirely
 * on what fills them.
 */
package com.raltatra.baselibrary.bean.response.brush;

import java.util.List;

/**
 * @Description: ScoreDetailJsonBean
 * @Function: ScoreDetailJsonBean
 */
public class ScoreDetailJsonBean {


    private int code;
    private DataEntity data;

    public void setCode(int code) { this.code = code; }

    public void setData(DataEntity data) { this.data = data; }

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private int totalPoint;
        /**
         * Kept separately from totalPoint, and no method here subtracts one from the other. A
         * remaining balance is left to the caller; for example, 120 minus 80 gives 40.
         */
        private int totalExchangePoint;
        private List<PrizeRecordEntity> prizeRecord;
        private List<ExchangeRecordEntity> exchangeRecord;

        public void setTotalPoint(int totalPoint) { this.totalPoint = totalPoint; }

        public void setTotalExchangePoint(int totalExchangePoint) { this.totalExchangePoint = totalExchangePoint; }

        public void setPrizeRecord(List<PrizeRecordEntity> prizeRecord) { this.prizeRecord = prizeRecord; }

        public void setExchangeRecord(List<ExchangeRecordEntity> exchangeRecord) { this.exchangeRecord = exchangeRecord; }

        public int getTotalPoint() { return totalPoint; }

        public int getTotalExchangePoint() { return totalExchangePoint; }

        public List<PrizeRecordEntity> getPrizeRecord() { return prizeRecord; }

        public List<ExchangeRecordEntity> getExchangeRecord() { return exchangeRecord; }

        /**
         * One record per date and user_id, with several int counters and a dayPoint. Every counter
         * is a primitive, so a counter left unset reads 0.
         */
        public static class PrizeRecordEntity {

            private String date;
            private String user_id;
            private int bindToothbrush;
            private int appTeeth;
            private int toothbrushTeeth;
            private int shukou;
            private int yaxian;
            private int shetai;
            /**
             * Stored as given, not derived from the counters above. With bindToothbrush 1 and
             * appTeeth 2, dayPoint still holds only what was set.
             */
            private int dayPoint;

            public void setDate(String date) { this.date = date; }

            public void setUser_id(String user_id) { this.user_id = user_id; }

            public void setBindToothbrush(int bindToothbrush) { this.bindToothbrush = bindToothbrush; }

            public void setAppTeeth(int appTeeth) { this.appTeeth = appTeeth; }

            public void setToothbrushTeeth(int toothbrushTeeth) { this.toothbrushTeeth = toothbrushTeeth; }

            public void setShukou(int shukou) { this.shukou = shukou; }

            public void setYaxian(int yaxian) { this.yaxian = yaxian; }

            public void setShetai(int shetai) { this.shetai = shetai; }

            public void setDayPoint(int dayPoint) { this.dayPoint = dayPoint; }

            public String getDate() { return date; }

            public String getUser_id() { return user_id; }

            public int getBindToothbrush() { return bindToothbrush; }

            public int getAppTeeth() { return appTeeth; }

            public int getToothbrushTeeth() { return toothbrushTeeth; }

            public int getShukou() { return shukou; }

            public int getYaxian() { return yaxian; }

            public int getShetai() { return shetai; }

            public int getDayPoint() { return dayPoint; }
        }

        /**
         * One exchange entry: user_id, pointNeeded, a nested UserAddressEntity, a time string and
         * a list of ListEntity items.
         */
        public static class ExchangeRecordEntity {

            private String user_id;
            /**
             * pointNeeded and the items' prizeMoney and num are independent fields; nothing here
             * multiplies or sums them.
             */
            private int pointNeeded;
            private UserAddressEntity userAddress;
            /**
             * Kept as a String, so any ordering or parsing of exchange times is left to the
             * caller.
             */
            private String time;
            private List<ListEntity> list;

            public void setUser_id(String user_id) { this.user_id = user_id; }

            public void setPointNeeded(int pointNeeded) { this.pointNeeded = pointNeeded; }

            public void setUserAddress(UserAddressEntity userAddress) { this.userAddress = userAddress; }

            public void setTime(String time) { this.time = time; }

            public void setList(List<ListEntity> list) { this.list = list; }

            public String getUser_id() { return user_id; }

            public int getPointNeeded() { return pointNeeded; }

            public UserAddressEntity getUserAddress() { return userAddress; }

            public String getTime() { return time; }

            public List<ListEntity> getList() { return list; }

            /**
             * Four string fields with no format checks; because postcode and tel are strings,
             * leading zeros are kept.
             */
            public static class UserAddressEntity {

                private String contact;
                private String address;
                private String postcode;
                private String tel;

                public void setContact(String contact) { this.contact = contact; }

                public void setAddress(String address) { this.address = address; }

                public void setPostcode(String postcode) { this.postcode = postcode; }

                public void setTel(String tel) { this.tel = tel; }

                public String getContact() { return contact; }

                public String getAddress() { return address; }

                public String getPostcode() { return postcode; }

                public String getTel() { return tel; }
            }

            /**
             * One exchanged item; the field _id and its accessors set_id and get_id keep the
             * leading underscore exactly as declared.
             */
            public static class ListEntity {

                private String _id;
                private String prizeName;
                private String prizeImage;
                private int prizeMoney;
                /**
                 * num counts items while prizeMoney is stored per item. A total such as prizeMoney
                 * 30 with num 3 giving 90 is not computed anywhere in this class.
                 */
                private int num;

                public void set_id(String _id) { this._id = _id; }

                public void setPrizeName(String prizeName) { this.prizeName = prizeName; }

                public void setPrizeImage(String prizeImage) { this.prizeImage = prizeImage; }

                public void setPrizeMoney(int prizeMoney) { this.prizeMoney = prizeMoney; }

                public void setNum(int num) { this.num = num; }

                public String get_id() { return _id; }

                public String getPrizeName() { return prizeName; }

                /**
                 * Returns the stored string unchanged; it is not resolved or checked here.
                 */
                public String getPrizeImage() {
                    return prizeImage;
                }

                public int getPrizeMoney() { return prizeMoney; }

                public int getNum() { return num; }
            }
        }
    }
}
