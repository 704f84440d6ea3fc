/*
 * Holds one public begin-time string with a getter and setter; unlike ConfirmOrderTime, it is not
 * Serializable and does not override toString.
 */
package com.dalsatro.zouqi.bean;

/**
 * 随游订单日期
 */
public class OrderTime {

    /**
     * 旅行的具体起始时间
     */
    public String BeginTime;

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public OrderTime(String beginTime) {
        super();
        BeginTime = beginTime;
    }


}
