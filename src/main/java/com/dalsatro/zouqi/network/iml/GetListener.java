/*
 * Callback contract for raw requests: a Volley error goes to onError, and a parsed server reply
 * goes to onFail or onSucc.
 */
package com.dalsatro.zouqi.network.iml;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.network.NetworkResult;

public interface GetListener {
    // 返回异常情况
    void onError(VolleyError error);

    // requset 之后，返回失败的情况，不管msg具体返回什么
    void onFail(NetworkResult result);

    // requset 之后，返回成功的情况，不管msg具体返回什么
    void onSucc(NetworkResult result);

}
