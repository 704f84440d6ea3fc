/*
 * Carries the short form of an order as five Serializable strings: an id, a title, a cover, a
 * state and a type. isRouteOrder derives a yes-or-no flag from the type alone.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

public class OrderBrief implements Serializable {
    /**
     * 订单ID
     */
    private String OrderId;
    /**
     * 订单名称
     */
    private String OrderTitle;
    /**
     * 路线配图
     */
    private String OrderAvatar;
    /**
     * 订单状态
     */
    private String OrderState;
    /**
     * 订单类型，随游订单为 route
     */
    private String OrderType;

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public String getOrderAvatar() {
        return OrderAvatar;
    }

    public void setOrderAvatar(String orderAvatar) {
        OrderAvatar = orderAvatar;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }


    /**
     * All five parameters are Strings, so any reordering compiles. Swapping orderState and
     * orderType, for instance, makes isRouteOrder test the state text instead of the type.
     */
    public OrderBrief(String orderId, String orderTitle, String orderAvatar,
                      String orderState, String orderType) {
        super();
        OrderId = orderId;
        OrderTitle = orderTitle;
        OrderAvatar = orderAvatar;
        OrderState = orderState;
        OrderType = orderType;
    }

    /**
     * 随游订单
     */
    public boolean isRouteOrder() {
        // OrderType must be non-null, because equals is called on it. The match is exact and
        // case-sensitive, so Route or route followed by a space returns false.
        return OrderType.equals("route");
    }

}
