/*
 * Bundles the parts of an order message: a RouteModel, a visitor and a guide as two User objects,
 * an OrderInfo, and strings for the order type and message type. Each of the six private fields
 * has a getter and setter and is filled by the one constructor.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

/*定义订单的消息 */
public class OrderMessage implements Serializable {
    private RouteModel router;
    private User visitorUser;
    private User guideUser;
    /**
     * This field shares its type's name. Inside this class, a dotted expression starting with
     * OrderInfo resolves to the field rather than the class.
     */
    private OrderInfo OrderInfo;
    private String OrderType;
    private String MesType;

    public RouteModel getRouter() {
        return router;
    }

    public void setRouter(RouteModel router) {
        this.router = router;
    }

    public User getVisitorUser() {
        return visitorUser;
    }

    public void setVisitorUser(User visitorUser) {
        this.visitorUser = visitorUser;
    }

    public User getGuideUser() {
        return guideUser;
    }

    public void setGuideUser(User guideUser) {
        this.guideUser = guideUser;
    }

    public OrderInfo getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        OrderInfo = orderInfo;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getMesType() {
        return MesType;
    }

    public void setMesType(String mesType) {
        MesType = mesType;
    }

    /**
     * All arguments are stored without null checks.
     */
    public OrderMessage(RouteModel router, User visitorUser, User guideUser, OrderInfo orderInfo, String orderType, String mesType) {
        this.router = router;
        this.visitorUser = visitorUser;
        this.guideUser = guideUser;
        OrderInfo = orderInfo;
        OrderType = orderType;
        MesType = mesType;
    }


}
