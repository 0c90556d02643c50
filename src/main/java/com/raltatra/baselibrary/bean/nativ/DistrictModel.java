/*
 * Leaf of the province, city and district tree: just a name.
 */
package com.raltatra.baselibrary.bean.nativ;

public class DistrictModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
