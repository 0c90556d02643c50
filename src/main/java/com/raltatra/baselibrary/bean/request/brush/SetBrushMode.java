/*
 * Holds three strings, customSwith, brushMode and burshDuration, each null until set. Accessors
 * store and return values unchanged with no check on content, so the duration here is text, not a
 * number.
 */
package com.raltatra.baselibrary.bean.request.brush;

public class SetBrushMode {
    private String customSwith;
    private String brushMode;
    private String burshDuration;

    public void setCustomSwith(String customSwith) {
        this.customSwith = customSwith;
    }

    public void setBrushMode(String brushMode) {
        this.brushMode = brushMode;
    }

    public void setBurshDuration(String burshDuration) {
        this.burshDuration = burshDuration;
    }

    public String getCustomSwith() {
        return customSwith;
    }

    public String getBrushMode() {
        return brushMode;
    }

    public String getBurshDuration() {
        return burshDuration;
    }
}
