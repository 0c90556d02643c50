/*
 * Root of the province, city and district tree: a name and its cities.
 */
package com.raltatra.baselibrary.bean.nativ;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {
    private String name;
    /**
     * Never null; the getter hands out this same list for callers to fill.
     */
    private List<CityModel> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
