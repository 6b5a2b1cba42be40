/*
 * Tree node for the province and city data. A province's cityList holds its cities as the same
 * type, so one class reads every level.
 */
package com.ralvovia.hy.mine.settings.edituserinfo.data;

import java.util.ArrayList;

/**
 * One province or city of assets/china_city_data.json: {id, name, cityList[]}.
 */
public class CityInfoBean {
    private String id;
    private String name;
    /**
     * Stays null when a node's JSON has no cityList.
     */
    private ArrayList<CityInfoBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityInfoBean> getCityList() {
        return cityList;
    }
}
