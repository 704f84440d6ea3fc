/*
 * Holds the full record of one order as a Serializable bean. It covers identifiers, title,
 * departure time, destination and location id, people count, contact details, other demands, price
 * and state. It also holds creation and update audit strings, the booked dates as strings, the
 * user and the guide as User objects, and the RouteModel of the route. Each of its 22 fields is
 * public and also has a getter and setter. A single 22-argument constructor fills every field, and
 * isRouteOrder derives a flag from OrderType.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单基本信息
 */
public class OrderInfo implements Serializable {

    /**
     * 订单ID
     */
    public String OrderId;

    /**
     * 订单编号
     */
    public String OrderNo;

    /**
     * 订单名称
     */
    public String OrderTitle;
    /**
     * 出发时间
     */
    public String DepartureTime;
    /**
     * 目的地
     */
    public String Destination;
    /**
     * 定位ID
     */
    public int LocationId;
    /**
     * 需求描述
     */
    public String Requirements;
    /**
     * 出游人数
     */
    public int PeopleCount;
    /**
     * 联系人
     */
    public String ContactPerson;
    /**
     * 联系电话
     */
    public String ContactPhone;
    /**
     * 其它要求
     */
    public String OtherDemand;
    /**
     * 订单价格
     */
    public double OrderPrice;

    /**
     * 订单状态
     */
    public String OrderState;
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
     * 预定的日期
     */
    public List<String> OrderDates;

    /**
     * OrderDates is the list passed to the constructor as timeRequestsList. It is held by
     * reference, and neither the constructor nor the setter checks it for null.
     */
    public List<String> getOrderDates() {
        return OrderDates;
    }

    public void setOrderDates(List<String> orderDates) {
        OrderDates = orderDates;
    }

    /// <summary>
    /// 用户基本信息
    /// </summary>
    public User UserInfo;
    /**
     * 导游基本信息
     */
    public User GuideInfo;

    /**
     * 路线
     */
    public RouteModel RouteInfo;

    /**
     * OrderType is a plain String with no fixed set of values in this class; isRouteOrder only
     * tells the exact text route apart from every other value.
     */
    public String OrderType;

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public RouteModel getRouteInfo() {
        return RouteInfo;
    }

    public void setRouteInfo(RouteModel routeInfo) {
        RouteInfo = routeInfo;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public String getRequirements() {
        return Requirements;
    }

    public void setRequirements(String requirements) {
        Requirements = requirements;
    }

    public int getPeopleCount() {
        return PeopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        PeopleCount = peopleCount;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        ContactPerson = contactPerson;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getOtherDemand() {
        return OtherDemand;
    }

    public void setOtherDemand(String otherDemand) {
        OtherDemand = otherDemand;
    }

    /**
     * OrderPrice is a double, so sums of decimal prices may not be exact; for example, 1.1 + 2.2
     * yields 3.3000000000000003.
     */
    public double getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        OrderPrice = orderPrice;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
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

    public User getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(User userInfo) {
        UserInfo = userInfo;
    }

    /**
     * GuideInfo here is a field of type User, not the GuideInfo bean class of this package. Inside
     * this class, a dotted expression starting with GuideInfo resolves to this field, because a
     * variable name obscures a type name.
     */
    public User getGuideInfo() {
        return GuideInfo;
    }

    public void setGuideInfo(User guideInfo) {
        GuideInfo = guideInfo;
    }

    /**
     * Parameter order differs from field order: orderType comes third, before orderTitle, and
     * timeRequestsList fills OrderDates. Several same-typed parameters sit side by side, so a
     * swapped argument compiles and lands in the wrong field. Examples are createPerson,
     * createTime, updatePerson and updateTime, or userInfo and guideInfo; passing the guide first
     * makes getUserInfo return the guide.
     */
    public OrderInfo(String orderId, String orderNo, String orderType, String orderTitle, String departureTime, String destination, int locationId,
                     String requirements, int peopleCount, String contactPerson, String contactPhone, String otherDemand, double orderPrice, String orderState,
                     String createPerson, String createTime, String updatePerson, String updateTime, List<String> timeRequestsList,
                     User userInfo, User guideInfo, RouteModel routeModel) {
        super();
        OrderId = orderId;
        OrderNo = orderNo;
        OrderTitle = orderTitle;
        DepartureTime = departureTime;
        Destination = destination;
        LocationId = locationId;
        Requirements = requirements;
        PeopleCount = peopleCount;
        ContactPerson = contactPerson;
        ContactPhone = contactPhone;
        OtherDemand = otherDemand;
        OrderPrice = orderPrice;
        OrderState = orderState;
        CreatePerson = createPerson;
        CreateTime = createTime;
        UpdatePerson = updatePerson;
        UpdateTime = updateTime;
        // The caller's list reference is stored directly, so later changes the caller makes to
        // timeRequestsList are visible through getOrderDates.
        OrderDates = timeRequestsList;
        UserInfo = userInfo;
        GuideInfo = guideInfo;
        RouteInfo = routeModel;
        // OrderType is assigned last, but nothing in the constructor reads any field, so the order
        // of these assignments has no effect.
        OrderType = orderType;
    }

    /**
     * 随游订单
     */
    public boolean isRouteOrder() {
        // This needs a non-null OrderType, since equals is invoked on it; an OrderInfo built with
        // a null orderType throws NullPointerException here.
        return OrderType.equals("route");
    }
}
