/*
 * Stores nine independent int values, eight split into left and right groups of four plus one
 * middle value, each with a setter and getter and nothing linking them. Every field defaults to 0,
 * so reading 0 cannot tell an explicit zero from a value never set. No method sums the values or
 * limits their range, so negative or overlarge values are stored exactly as given.
 */
package com.raltatra.baselibrary.bean.request.brush;

public class SixDataBean {
    /**
     * The left group order is outside, inside, occlusal up, occlusal down, and the right-side
     * fields below repeat that same order.
     */
    private int leftoutside ;//左外侧
    private int leftinside;//左内侧
    private int leftocclusalup;//左上咬合面
    private int leftocclusaldown;//左下咬合面
    private int rightoutside;//右外侧
    private int rightinside;//右内侧
    private int rightocclusalup;//右上咬合面
    private int rightocclusaldown;//右下咬合面
    /**
     * middle has no left or right twin, so any code that handles the fields in pairs must treat it
     * on its own.
     */
    private int middle;//中间

    public void setLeftoutside(int leftoutside) {
        this.leftoutside = leftoutside;
    }

    public void setLeftinside(int leftinside) {
        this.leftinside = leftinside;
    }

    public void setLeftocclusalup(int leftocclusalup) {
        this.leftocclusalup = leftocclusalup;
    }

    public void setLeftocclusaldown(int leftocclusaldown) {
        this.leftocclusaldown = leftocclusaldown;
    }

    public void setRightoutside(int rightoutside) {
        this.rightoutside = rightoutside;
    }

    public void setRightinside(int rightinside) {
        this.rightinside = rightinside;
    }

    public void setRightocclusalup(int rightocclusalup) {
        this.rightocclusalup = rightocclusalup;
    }

    public void setRightocclusaldown(int rightocclusaldown) {
        this.rightocclusaldown = rightocclusaldown;
    }

    public void setMiddle(int middle) {
        this.middle = middle;
    }

    /**
     * The getters follow the same order as the fields: four left, four right, then middle.
     */
    public int getLeftoutside() {
        return leftoutside;
    }

    public int getLeftinside() {
        return leftinside;
    }

    public int getLeftocclusalup() {
        return leftocclusalup;
    }

    public int getLeftocclusaldown() {
        return leftocclusaldown;
    }

    public int getRightoutside() {
        return rightoutside;
    }

    public int getRightinside() {
        return rightinside;
    }

    public int getRightocclusalup() {
        return rightocclusalup;
    }

    public int getRightocclusaldown() {
        return rightocclusaldown;
    }

    public int getMiddle() {
        return middle;
    }
}
