/*
 * Describes one route as a Serializable bean: id, owning city id and name, title, price, duration
 * in days, service unit, short and long descriptions, fee details, state, cover, creation and
 * update audit strings, and the guide as a User. Each of the 17 fields is public and has a getter
 * and setter. An instance comes either from the empty constructor followed by setters, or from the
 * 17-argument constructor that fills every field at once.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

public class RouteModel implements Serializable {
    /**
     * 路线ID
     */
    public String RouteId;

    /**
     * 简要描述
     */
    public String BriefDesc;
    /**
     * 所属城市ID
     */
    public int BelongCityId;
    /**
     * 所属城市（冗余字段）
     */
    public String BelongCity;
    /**
     * 路线名字
     */
    public String RouteTitle;
    /**
     * 路线价格
     */
    public double RoutePrice;


    /**
     * 路线时长,路线持续多少天
     */
    public double RouteDuration;

    /**
     * 服务单位
     */
    public String RouteUnit;

    /**
     * 路线描述
     */
    public String RouteDesc;

    /**
     * 费用描述,费用包括哪些、承担哪些
     */
    public String FeesDetails;
    /**
     * 路线状态
     */
    public int RouteState;
    /**
     * 路线封面
     */
    public String RouteAvatar;

    /**
     * 创建人
     */
    public String CreatePerson;
    /**
     * 创建时间
     */
    public String CreateTime;
    /**
     * 修改人
     */
    public String UpdatePerson;
    /**
     * 修改时间
     */
    public String UpdateTime;

    /**
     * 导游信息
     */
    public User  GuideInfo;


    /**
     * With this constructor, every field starts at its Java default: null for the Strings and the
     * User, 0 for BelongCityId and RouteState, and 0.0 for the two doubles.
     */
    public RouteModel() {}

    public String getRouteUnit() {
        return RouteUnit;
    }

    public void setRouteUnit(String routeUnit) {
        RouteUnit = routeUnit;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getBriefDesc() {
        return BriefDesc;
    }

    public void setBriefDesc(String briefDesc) {
        BriefDesc = briefDesc;
    }

    public int getBelongCityId() {
        return BelongCityId;
    }

    public void setBelongCityId(int belongCityId) {
        BelongCityId = belongCityId;
    }

    /**
     * BelongCity repeats what BelongCityId identifies, and no method here keeps the two in step.
     * Changing one through its setter leaves the other as it was.
     */
    public String getBelongCity() {
        return BelongCity;
    }

    public void setBelongCity(String belongCity) {
        BelongCity = belongCity;
    }

    public String getRouteTitle() {
        return RouteTitle;
    }

    public void setRouteTitle(String routeTitle) {
        RouteTitle = routeTitle;
    }

    /**
     * RouteDuration is a double, so it can hold part of a day, such as 0.5 for half a day; no
     * getter or setter limits its range.
     */
    public double getRouteDuration() {
        return RouteDuration;
    }

    public void setRouteDuration(double routeDuration) {
        RouteDuration = routeDuration;
    }

    public double getRoutePrice() {
        return RoutePrice;
    }

    public void setRoutePrice(double routePrice) {
        RoutePrice = routePrice;
    }

    public String getRouteDesc() {
        return RouteDesc;
    }

    public void setRouteDesc(String routeDesc) {
        RouteDesc = routeDesc;
    }

    public String getFeesDetails() {
        return FeesDetails;
    }

    public void setFeesDetails(String feesDetails) {
        FeesDetails = feesDetails;
    }

    public int getRouteState() {
        return RouteState;
    }

    public void setRouteState(int routeState) {
        RouteState = routeState;
    }

    public String getRouteAvatar() {
        return RouteAvatar;
    }

    public void setRouteAvatar(String routeAvatar) {
        RouteAvatar = routeAvatar;
    }

    public String getCreatePerson() {
        return CreatePerson;
    }

    public void setCreatePerson(String createPerson) {
        CreatePerson = createPerson;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdatePerson() {
        return UpdatePerson;
    }

    public void setUpdatePerson(String updatePerson) {
        UpdatePerson = updatePerson;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * GuideInfo here is a User, not the GuideInfo bean class of this package. Inside this class, a
     * dotted expression starting with GuideInfo resolves to this field.
     */
    public User getGuideInfo() {
        return GuideInfo;
    }

    public void setGuideInfo(User guideInfo) {
        GuideInfo = guideInfo;
    }

    /**
     * The order here is duration, then price, then unit, then briefDesc. The two doubles are
     * adjacent, so swapping them compiles without warning.
     */
    public RouteModel(String routeId, int belongCityId, String belongCity, String routeTitle,
                      double routeDuration, double routePrice, String routeUnit, String briefDesc,String routeDesc,
                      String feesDetails, int routeState, String routeAvatar, String createPerson, String createTime,
                      String updatePerson, String updateTime, User guideInfo) {
        // Beyond the two doubles, runs of adjacent String parameters also accept a silent swap:
        // routeUnit, briefDesc, routeDesc and feesDetails, and routeAvatar through updateTime. For
        // example, passing briefDesc before routeUnit stores the short description in RouteUnit.
        super();
        RouteId = routeId;
        // BriefDesc is set second although briefDesc is the eighth parameter; each assignment is
        // independent, so their order does not matter.
        BriefDesc = briefDesc;
        BelongCityId = belongCityId;
        BelongCity = belongCity;
        RouteTitle = routeTitle;
        RouteUnit = routeUnit;
        RouteDuration = routeDuration;
        RoutePrice = routePrice;
        RouteDesc = routeDesc;
        FeesDetails = feesDetails;
        RouteState = routeState;
        RouteAvatar = routeAvatar;
        CreatePerson = createPerson;
        CreateTime = createTime;
        UpdatePerson = updatePerson;
        UpdateTime = updateTime;
        GuideInfo = guideInfo;
    }

}
