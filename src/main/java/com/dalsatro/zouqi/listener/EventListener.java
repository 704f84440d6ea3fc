/*
 * Request callbacks: a typed list on success, the server result on failure, a Volley error
 * otherwise.
 */
package com.dalsatro.zouqi.listener;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.network.NetworkResult;

import java.util.List;

/**
 * 网络请求监听接口
 */
public interface EventListener {
        <T> void onSucc(List<T> list);
        void onFail(NetworkResult reresult);
        void onError(VolleyError error);
}
