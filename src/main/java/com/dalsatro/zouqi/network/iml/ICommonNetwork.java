/*
 * Declares general requests that each take a parameter map and report through a
 * SimpleEventListener. The exception is GetUploadToken, which takes no parameters.
 */
package com.dalsatro.zouqi.network.iml;

import com.dalsatro.zouqi.listener.SimpleEventListener;

import java.util.Map;

public interface ICommonNetwork {
    void GetOrderAlipaySign(Map<String, Object> params, SimpleEventListener listener);
    void GetRouteByRouteId(Map<String, Object> params, SimpleEventListener listener);
    void GetRouterInfoByUserId(Map<String, Object> params, SimpleEventListener listener);
    void GetUserInfoByUserId(Map<String, Object> params, SimpleEventListener listener);
    void CheckVersion(Map<String, Object> params, SimpleEventListener listener);
    void GetUploadToken(SimpleEventListener listener);
}
