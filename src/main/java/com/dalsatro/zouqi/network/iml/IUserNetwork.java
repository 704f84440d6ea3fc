/*
 * Declares account requests. Profile and password changes take a parameter map and report outcome
 * only, while the guide lookup and logout take plain strings and report through GetListener.
 */
package com.dalsatro.zouqi.network.iml;

import com.dalsatro.zouqi.listener.EventNotDataListener;

import java.util.Map;

public interface IUserNetwork {
    void changeSex(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void changeNick(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void changePassword(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void resetPassword(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void GetGuideInfoByUserId(String userId, GetListener getListener);
    // 登出
    void logout(String token, GetListener getListener);
}
