/*
 * Serializable user profile whose public fields are named as in the server data, with getters and
 * setters for most of them. The no-argument constructor leaves every field at its default, null or
 * 0. The profile carries the session Token, the Password and an optional GuideInfo. ChatDBManager
 * reads its id, phone number, avatar and nickname when it stores a contact.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

/**
 * 用户信息，字段名与服务器返回的 UserInfo 一致
 */
public class User implements Serializable {
    public String UserId;
    public String PhoneNumber;
    public String NickName;
    public String RealName;
    /**
     * 性别，1为男
     */
    public int Sex;
    public int UserType;
    public String Password;
    /**
     * 地区编码
     */
    public int Location;
    public int AuditState;
    public String UserAvatar;
    public GuideInfo GuideInfo;
    public String Token;
    /**
     * 地区名称，只保存在本地
     */
    public String RegionName;

    public User() {
    }

    /**
     * RegionName is not a parameter, so a user built here has a null RegionName until
     * setRegionName is called.
     */
    public User(String userId, String phoneNumber, String nickName, String realName, int sex,
                int userType, String password, int location, int auditState, String userAvatar,
                GuideInfo guideInfo, String token) {
        UserId = userId;
        PhoneNumber = phoneNumber;
        NickName = nickName;
        RealName = realName;
        Sex = sex;
        UserType = userType;
        Password = password;
        Location = location;
        AuditState = auditState;
        UserAvatar = userAvatar;
        GuideInfo = guideInfo;
        Token = token;
    }

    /**
     * Only Sex == 1 counts as male; 0, 2 or any other code returns false.
     */
    public boolean isMen() {
        return Sex == 1;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    /**
     * Region code as an int; 0 is also the value of a field that was never set.
     */
    public int getLocation() {
        return Location;
    }

    public void setLocation(int location) {
        Location = location;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public GuideInfo getGuideInfo() {
        return GuideInfo;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }
}
