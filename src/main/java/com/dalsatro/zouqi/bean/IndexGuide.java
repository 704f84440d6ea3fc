/*
 * Guide summary whose public fields can be set directly and read through getters. It is
 * Serializable so it can travel as an Intent extra, as GuidersAndRoutersActivity does when it
 * opens GuideInfoActivity.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

/**
 * 首页城市数据中的达人概要
 */
public class IndexGuide implements Serializable {
    /**
     * 用户ID
     */
    public String UserId;
    /**
     * 头像
     */
    public String UserAvatar;
    /**
     * 昵称
     */
    public String NickName;
    /**
     * 性别，1为男
     */
    public int Sex;
    /**
     * 服务描述
     */
    public String ServiceDesc;
    /**
     * 服务单价
     */
    public int ServicePrice;
    /**
     * 服务单位
     */
    public String GuideUnit;

    public String getUserId() {
        return UserId;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public String getNickName() {
        return NickName;
    }

    public int getSex() {
        return Sex;
    }

    public String getServiceDesc() {
        return ServiceDesc;
    }

    public int getServicePrice() {
        return ServicePrice;
    }

    public String getGuideUnit() {
        return GuideUnit;
    }
}
