package com.dalsatro.zouqi.bean;

/**
 * 玩法订单里的用户（PlayMethodOrderDetail 只持有它）
 */
public class ZUser {
}
