/*
 * Describes a guide's service offer as a Serializable bean: a description, a unit, an address
 * code, an identity type, a price, a person limit, an audit state and a list of RouteModel routes.
 * Each field is public and also has a getter and setter. The one eight-argument constructor fills
 * them all.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;
import java.util.List;

public class GuideInfo implements Serializable{
    /**
     * 服务描述
     */
    public  String ServiceDesc;
    /**
     * 导游单位的名字
     */
    public String GuideUnit;
    /**
     * 服务地点
     */
    public int ServiceAddress;
    /**
     * 导游服务人员身份类型
     */
    public int IdentityType;
    /**
     * 服务单价
     */
    public double ServicePrice;
    /**
     * 专属导游的服务上限人数
     */
    public int LimitPersonCount;
    /**
     * 当前审核状态
     */
    public int AuditState;


    /**
     * The list is kept by reference, so changes made through the caller's list or through
     * getRouteList show up here too; null is accepted.
     */
    public List<RouteModel> RouteList;

    public String getServiceDesc() {
        return ServiceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        ServiceDesc = serviceDesc;
    }

    public String getGuideUnit() {
        return GuideUnit;
    }

    public void setGuideUnit(String guideUnit) {
        GuideUnit = guideUnit;
    }

    /**
     * ServicePrice is a double, so decimal prices can round in binary: 1.1 + 2.2 gives
     * 3.3000000000000003.
     */
    public double getServicePrice() {
        return ServicePrice;
    }

    public void setServicePrice(double servicePrice) {
        ServicePrice = servicePrice;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public void setIdentityType(int identityType) {
        IdentityType = identityType;
    }

    public int getServiceAddress() {
        return ServiceAddress;
    }

    public void setServiceAddress(int serviceAddress) {
        ServiceAddress = serviceAddress;
    }

    public int getAuditState() {
        return AuditState;
    }

    public void setAuditState(int auditState) {
        AuditState = auditState;
    }

    public int getLimitPersonCount() {
        return LimitPersonCount;
    }

    public void setLimitPersonCount(int limitPersonCount) {
        LimitPersonCount = limitPersonCount;
    }


    public List<RouteModel> getRouteList() {
        return RouteList;
    }

    public void setRouteList(List<RouteModel> routeList) {
        RouteList = routeList;
    }


    /**
     * The parameters do not follow field order: price comes second and unit third. identityType,
     * serviceAddress, auditState and limitPersonCount are adjacent ints, so a call passing 2, 10,
     * 1, 6 stores IdentityType 2 and LimitPersonCount 6 even if the reverse was intended.
     */
    public GuideInfo(String serviceDesc, double servicePrice, String unit, int identityType, int serviceAddress, int auditState
            , int limitPersonCount, List<RouteModel> routeModels) {
        ServiceDesc = serviceDesc;
        ServicePrice = servicePrice;
        GuideUnit = unit;
        IdentityType = identityType;
        ServiceAddress = serviceAddress;
        AuditState = auditState;
        LimitPersonCount = limitPersonCount;
        RouteList = routeModels;
    }

}
