/*
 * Wraps one list of strings, lifeHabit; the setter keeps the caller's list itself, not a copy.
 */
package com.raltatra.baselibrary.bean.request;

import java.util.List;

public class HibitJsonBean {
    private List<String> lifeHabit;

    public void setLifeHabit(List<String> lifeHabit) {
        this.lifeHabit = lifeHabit;
    }

    public List<String> getLifeHabit() {
        return lifeHabit;
    }
}
