/*
 * Builds the province tree as each start tag arrives. Each province becomes the current one, each
 * city is attached to the latest province and each district to the latest city. Only startElement
 * is handled, so nesting is inferred from document order and end tags are ignored. Read
 * getDataList after parsing finishes.
 */
package com.raltatra.baselibrary.util.other;

import com.raltatra.baselibrary.bean.nativ.CityModel;
import com.raltatra.baselibrary.bean.nativ.DistrictModel;
import com.raltatra.baselibrary.bean.nativ.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: nested province / city / district elements, each with a "name"
 * attribute, kept in document order.
 */
public class XmlParserHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            province = new ProvinceModel();
            province.setName(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(qName)) {
            city = new CityModel();
            city.setName(attributes.getValue("name"));
            // A city before any province, or a district before any city, throws
            // NullPointerException because the current parent is still null.
            province.getCityList().add(city);
        } else if ("district".equals(qName)) {
            DistrictModel district = new DistrictModel();
            district.setName(attributes.getValue("name"));
            city.getDistrictList().add(district);
        }
    }
}
