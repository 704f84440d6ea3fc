/*
 * Holds one city's summary as a Serializable bean: a numeric code, guide and route counts, an
 * avatar string, a description, an IndexData in RaGData with guide and route lists, and a sort
 * value. The only constructor takes all seven values, so every instance starts with each field
 * set. Getters and setters then read or replace each field.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

public class CityData implements Serializable {
    /// <summary>
    /// 城市ID
    /// </summary>
    private int CityCode;

    /// <summary>
    /// 推荐导游数
    /// </summary>
    private int GuideCount;

    /// <summary>
    /// 推荐路线数
    /// </summary>
    private int RouteCount;

    /// <summary>
    /// 城市头像
    /// </summary>
    private String Avatar;

    /// <summary>
    /// 城市描述
    /// </summary>
    private String CityDesc;
    /// <summary>
    /// 导游路线数据
    /// </summary>
    private IndexData RaGData;
    /// <summary>
    /// 城市排序
    /// </summary>
    public int CitySort;

    /**
     * CitySort is public while the other fields are private, so code can change it directly as
     * well as through setCitySort.
     */
    public int getCitySort() {
        return CitySort;
    }

    public void setCitySort(int citySort) {
        CitySort = citySort;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getCityDesc() {
        return CityDesc;
    }

    public void setCityDesc(String cityDesc) {
        CityDesc = cityDesc;
    }

    public int getCityCode() {
        return CityCode;
    }

    public void setCityCode(int cityCode) {
        CityCode = cityCode;
    }

    public int getGuideCount() {
        return GuideCount;
    }

    public void setGuideCount(int guideCount) {
        GuideCount = guideCount;
    }

    public int getRouteCount() {
        return RouteCount;
    }

    public void setRouteCount(int routeCount) {
        RouteCount = routeCount;
    }

    public IndexData getRaGData() {
        return RaGData;
    }

    public void setRaGData(IndexData raGData) {
        RaGData = raGData;
    }

    /**
     * cityCode, guideCount and routeCount are adjacent ints, so swapped arguments still compile.
     * For example, passing routeCount before guideCount stores 3 guides and 12 routes where 12
     * guides and 3 routes were meant; avatar and cityDesc are likewise two adjacent Strings.
     */
    public CityData(int cityCode, int guideCount, int routeCount, String avatar,
                    String cityDesc, IndexData raGData, int citySort) {
        super();
        CityCode = cityCode;
        GuideCount = guideCount;
        RouteCount = routeCount;
        Avatar = avatar;
        CityDesc = cityDesc;
        RaGData = raGData;
        CitySort = citySort;
    }

}
