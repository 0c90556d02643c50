/*
 * Holds a response with an integer code and a DataEntity of nine integer values, one per named
 * region. Left and right are each split into outside, inside, occlusalup and occlusaldown, and
 * middle is the ninth. The class neither validates nor interprets the values.
 */
package com.raltatra.baselibrary.bean.response.brush;

/**
 * @Description: CheckJsonBean
 * @Function: 查询是否检查
 */
public class CheckJsonBean {

    private int code;
    private DataEntity data;

    public void setCode(int code) { this.code = code; }

    public void setData(DataEntity data) { this.data = data; }

    public int getCode() { return code; }

    public DataEntity getData() { return data; }

    /**
     * Every field is a primitive int, so a region never assigned reads 0, which cannot be told
     * apart from an explicit 0.
     */
    public static class DataEntity {

        private int leftoutside;
        private int leftinside;
        private int leftocclusalup;
        private int leftocclusaldown;
        private int rightoutside;
        private int rightinside;
        private int rightocclusalup;
        private int rightocclusaldown;
        /**
         * middle is the one region with no left or right counterpart, bringing the eight sided
         * fields to nine.
         */
        private int middle;

        public void setLeftoutside(int leftoutside) { this.leftoutside = leftoutside; }

        public void setLeftinside(int leftinside) { this.leftinside = leftinside; }

        public void setLeftocclusalup(int leftocclusalup) { this.leftocclusalup = leftocclusalup; }

        public void setLeftocclusaldown(int leftocclusaldown) { this.leftocclusaldown = leftocclusaldown; }

        public void setRightoutside(int rightoutside) { this.rightoutside = rightoutside; }

        public void setRightinside(int rightinside) { this.rightinside = rightinside; }

        public void setRightocclusalup(int rightocclusalup) { this.rightocclusalup = rightocclusalup; }

        public void setRightocclusaldown(int rightocclusaldown) { this.rightocclusaldown = rightocclusaldown; }

        public void setMiddle(int middle) { this.middle = middle; }

        /**
         * Getters return the stored ints directly and no method combines them. Any total across
         * the nine regions is left to the caller; for example, eight 1s and one 0 give 8.
         */
        public int getLeftoutside() { return leftoutside; }

        public int getLeftinside() { return leftinside; }

        public int getLeftocclusalup() { return leftocclusalup; }

        public int getLeftocclusaldown() { return leftocclusaldown; }

        public int getRightoutside() { return rightoutside; }

        public int getRightinside() { return rightinside; }

        public int getRightocclusalup() { return rightocclusalup; }

        public int getRightocclusaldown() { return rightocclusaldown; }

        public int getMiddle() { return middle; }
    }
}
