/*
 * Models a user-detail response as nested holders: a top-level code plus a DataEntity that groups
 * an InfoEntity profile, a point total and a list of BrushIdListEntity entries. InfoEntity embeds
 * a SchemeListJsonBean.DataEntity for its scheme instead of defining its own type, so changes to
 * that class change what this one carries. All types are mutable, with public setters and no
 * validation.
 */
package com.raltatra.baselibrary.bean.response;

import com.raltatra.baselibrary.bean.response.meibai.SchemeListJsonBean;

import java.util.List;

public class UserInfoDetail {

    private int code;
    /**
     * Null until setData runs, so getData().getInfo() throws NullPointerException if data was
     * never set.
     */
    private DataEntity data;

    public void setCode(int code) { this.code = code; }

    public void setData(DataEntity data) { this.data = data; }

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private InfoEntity info;
        /**
         * A primitive, so an unset point reads as 0 rather than null.
         */
        private int point;
        private List<BrushIdListEntity> brushIdList;

        public void setInfo(InfoEntity info) { this.info = info; }

        public void setPoint(int point) { this.point = point; }

        public void setBrushIdList(List<BrushIdListEntity> brushIdList) {
            this.brushIdList = brushIdList;
        }

        public InfoEntity getInfo() { return info; }

        public int getPoint() { return point; }

        public List<BrushIdListEntity> getBrushIdList() { return brushIdList; }

        public static class InfoEntity {

            private String user_id;
            private String headimageurl;
            private String gender;
            private String borntime;
            private String joineddate;
            /**
             * Reuses another bean's nested type; its fields are defined in SchemeListJsonBean, not
             * here.
             */
            private SchemeListJsonBean.DataEntity scheme;

            public SchemeListJsonBean.DataEntity getScheme() { return scheme; }

            public void setScheme(SchemeListJsonBean.DataEntity scheme) { this.scheme = scheme; }

            private List<String> lifeHabit;

            public void setUser_id(String user_id) { this.user_id = user_id; }

            public void setHeadimageurl(String headimageurl) { this.headimageurl = headimageurl; }

            public void setGender(String gender) { this.gender = gender; }

            public void setBorntime(String borntime) { this.borntime = borntime; }

            public void setJoineddate(String joineddate) { this.joineddate = joineddate; }

            public void setLifeHabit(List<String> lifeHabit) { this.lifeHabit = lifeHabit; }

            public String getUser_id() { return user_id; }

            public String getHeadimageurl() { return headimageurl; }

            public String getGender() { return gender; }

            public String getBorntime() { return borntime; }

            public String getJoineddate() { return joineddate; }

            public List<String> getLifeHabit() { return lifeHabit; }


        }

        /**
         * Wraps each brush id in its own object, so the list holds one-field entries rather than
         * plain strings.
         */
        public static class BrushIdListEntity {

            private String brush_id;

            public void setBrush_id(String brush_id) { this.brush_id = brush_id; }

            public String getBrush_id() { return brush_id; }
        }
    }
}
