/*
 * Serializable province record with public fields and matching getters and setters. Whether
 * Districts or Cities holds the regions depends on ismunicipilites, and nothing here keeps the
 * other list non-null, so callers should choose the list by that flag and check it for null.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省份（assets/cities_json.txt）：直辖市下是区，其他省份下是城市
 */
public class ProvinceData implements Serializable {
    /**
     * 省份名称
     */
    public String Name;

    /**
     * 是否直辖市
     */
    public boolean ismunicipilites;

    /**
     * 直辖市的区
     */
    public List<Region> Districts;

    /**
     * 省份的城市
     */
    public List<Region> Cities;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isIsmunicipilites() {
        return ismunicipilites;
    }

    public void setIsmunicipilites(boolean ismunicipilites) {
        this.ismunicipilites = ismunicipilites;
    }

    public List<Region> getDistricts() {
        return Districts;
    }

    public void setDistricts(List<Region> districts) {
        Districts = districts;
    }

    public List<Region> getCities() {
        return Cities;
    }

    public void setCities(List<Region> cities) {
        Cities = cities;
    }
}
