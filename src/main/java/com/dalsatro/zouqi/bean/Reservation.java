package com.dalsatro.zouqi.bean;

/**
 * 玩法订单里的预约（PlayMethodOrderDetail 只持有它）
 */
public class Reservation {
}
