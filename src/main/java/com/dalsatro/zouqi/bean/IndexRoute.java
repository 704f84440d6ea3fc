/*
 * Summarises one route for listing: an id, a title, an integer price, a cover string, a service
 * unit and the guide as an IndexGuide. The fields are public and also have getters and setters.
 * The six-argument constructor is the only way to create an instance.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

public class IndexRoute implements Serializable {
    /**
     * 路线ID
     */
    public String RouteId;

    /**
     * 路线名称
     */
    public String RouteTitle;

    /**
     * 路线价格
     */
    public int RoutePrice;
    /*
     *路线封面
	 */
    public String RouteAvatar;

    /*
    服务单位
     */
    public String RouteUnit;

    /**
     * 导游数据
     */
    public IndexGuide GuideData;


    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getRouteAvatar() {
        return RouteAvatar;
    }

    public void setRouteAvatar(String routeAvatar) {
        RouteAvatar = routeAvatar;
    }

    public String getRouteTitle() {
        return RouteTitle;
    }

    public void setRouteTitle(String routeTitle) {
        RouteTitle = routeTitle;
    }

    /**
     * RoutePrice is an int here but a double in RouteModel, so carrying 199.5 over needs a cast
     * that drops the fraction to 199.
     */
    public int getRoutePrice() {
        return RoutePrice;
    }

    public void setRoutePrice(int routePrice) {
        RoutePrice = routePrice;
    }

    public IndexGuide getGuideData() {
        return GuideData;
    }

    public void setGuideData(IndexGuide guideData) {
        GuideData = guideData;
    }

    public String getRouteUnit() {
        return RouteUnit;
    }

    public void setRouteUnit(String routeUnit) {
        RouteUnit = routeUnit;
    }

    /**
     * The unit is the fifth parameter, after routePrice.
     */
    public IndexRoute(String routeId, String routeAvatar, String routeTitle,
                      int routePrice, String routeUnit, IndexGuide guideData) {
        super();
        // routeId, routeAvatar and routeTitle are all Strings, so passing the title before the
        // avatar compiles and puts each value in the other's field.
        RouteId = routeId;
        RouteAvatar = routeAvatar;
        RouteTitle = routeTitle;
        RoutePrice = routePrice;
        GuideData = guideData;
        RouteUnit = routeUnit;
    }


}
