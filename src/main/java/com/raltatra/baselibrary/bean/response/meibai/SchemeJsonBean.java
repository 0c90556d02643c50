/*
 * Holds a scheme name, an int needday and a list of content strings. It also has a nested
 * DataEntity with an id, a name and its own content list; the outer class keeps no field of the
 * nested type.
 */
package com.raltatra.baselibrary.bean.response.meibai;

import java.util.List;

public class SchemeJsonBean {

    private String schemename;
    private int needday;
    /**
     * The setter and getter pass the list reference through, so the same list is shared with the
     * caller; it is null until set.
     */
    private List<String> content;

    public void setSchemename(String schemename) {
        this.schemename = schemename;
    }

    public void setNeedday(int needday) {
        this.needday = needday;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getSchemename() {
        return schemename;
    }

    public int getNeedday() {
        return needday;
    }

    public List<String> getContent() {
        return content;
    }



    public static class DataEntity {
        private String _id;
        private String name;
        private List<String> content;

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public List<String> getContent() {
            return content;
        }
    }
}
