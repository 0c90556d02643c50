/*
 * A named city holding its districts, the middle level of the tree rooted at ProvinceModel.
 */
package com.raltatra.baselibrary.bean.nativ;

import java.util.ArrayList;
import java.util.List;

public class CityModel {
    private String name;
    /**
     * Starts empty and has no setter; callers add districts through the list the getter returns.
     */
    private List<DistrictModel> districtList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
