/*
 * Sends the app's API calls through the shared Volley queue from CommonRequest. Most endpoints are
 * POSTs built by commonPostRequest. It adds the current user's token to the caller's map, sends
 * the map as a JSON body, and turns the reply's Succeeded, Msg and Data fields into a
 * NetworkResult for a SimpleEventListener. The index data call and the upload token call are plain
 * string GETs with their own parsing. getInstance must have received a context before any request,
 * since both the queue and the token lookup read it.
 */
package com.dalsatro.zouqi.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.ICommonNetwork;
import com.dalsatro.zouqi.util.JsonUtil;
import com.dalsatro.zouqi.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonNetworkManager implements ICommonNetwork {
    // 接口地址
    public static final String IP_ADDRESS = System.getProperty("zouqi.api", "http://api.travel.example");
    private Context mContext;
    private static Object INSTANCE_LOCK = new Object();
    private static volatile CommonNetworkManager mNetWorkManager;
    public static final String TAG = "OrderNetworkManager";

    public static CommonNetworkManager getInstance(Context context) {
        if (mNetWorkManager == null) {
            synchronized (INSTANCE_LOCK) {
                if (mNetWorkManager == null) {
                    mNetWorkManager = new CommonNetworkManager();
                }
                // init runs only on calls that find no instance, so contexts passed in later are
                // not stored.
                mNetWorkManager.init(context);
            }
        }
        return mNetWorkManager;
    }

    public void init(Context context) {
        mContext = context;
    }

    private String getToken() {
        // Looked up on every request, so a login or logout between calls changes the token sent;
        // it is "" when no user is stored.
        return UserManager.getInstance(mContext).getCurrentToken();
    }

    // 获取支付宝签名
    @Override
    public void GetOrderAlipaySign(Map<String, Object> map, SimpleEventListener listener) {
        // Like each POST method here, it only picks the path and forwards the map and listener to
        // commonPostRequest.
        String url = IP_ADDRESS + "/api/Order/CreateAlipaySign";
        commonPostRequest(url, map, listener);
    }

    @Override
    public void CheckVersion(Map<String, Object> map, SimpleEventListener listener) {
        String url = IP_ADDRESS + "/api/Common/CheckVersion";
        commonPostRequest(url, map, listener);
    }

    // 通过环信获取用户
    @Override
    public void GetUserInfoByUserId(Map<String, Object> map, SimpleEventListener listener) {
        String url = IP_ADDRESS + "/api/Common/GetPersonInfoByEaseMobId";
        commonPostRequest(url, map, listener);
    }

    public void GetIndexDataCity(final GetListener listener) {
        String url = IP_ADDRESS + "/api/Route/GetIndexData";
        RequestQueue mRequestQueue = CommonRequest.getRequestQueue(mContext);
        // The three-argument StringRequest issues a GET, and this call sends no token.
        StringRequest mStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        NetworkResult reresult = new NetworkResult();
                        try {
                            JSONObject dataJson = new JSONObject(response);
                            reresult.setSucceeded(dataJson.getBoolean("Succeeded"));
                            reresult.setMsg(dataJson.getString("Msg"));
                            // Data is read as text; a nested object or array comes back as its
                            // JSON text.
                            reresult.setData(dataJson.getString("Data"));
                            if (reresult.isSucceeded()) {
                                listener.onSucc(reresult);
                            } else {
                                listener.onFail(reresult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing field or a non-JSON body reaches onFail with whatever
                            // fields were set before the error, e.g. Succeeded and Msg but null
                            // Data.
                            listener.onFail(reresult);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        // Queued asynchronously; Volley delivers the callbacks later, on the main thread by
        // default.
        mRequestQueue.add(mStringRequest);
    }

    // 通过routeId获取线路信息
    @Override
    public void GetRouteByRouteId(Map<String, Object> map, SimpleEventListener listener) {
        String url = IP_ADDRESS + "/api/Route/GetRouteByRouteId";
        commonPostRequest(url, map, listener);
    }

    // 通过userId获取领队的信息
    @Override
    public void GetRouterInfoByUserId(Map<String, Object> map, SimpleEventListener listener) {
        String url = IP_ADDRESS + "/api/User/GetGuideInfoByUserId";
        commonPostRequest(url, map, listener);
    }

    private void commonPostRequest(String url,Map<String,Object> map,final SimpleEventListener listener){
        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        if(map!=null) {
            // Writes into the caller's map, so the map still holds the Token entry after the call.
            map.put("Token", getToken());
        }

        //创建jasonobject
        Gson gson = new Gson();
        String toJson = gson.toJson(map);
        JSONObject jsonObject = new JSONObject();
        try {
            // A null map serializes to "null", which is not a JSON object, so this throws and the
            // method returns without sending anything or calling the listener.
            jsonObject = new JSONObject(toJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // 请求体含Token，日志中只输出地址
        LogUtil.i(TAG, url);
        // JsonObjectRequest sends the object as the POST body with a JSON content type.
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isSucc = JsonUtil.getBoolean(response, "Succeeded");
                        String msg = JsonUtil.getString(response, "Msg");
                        String data = JsonUtil.getString(response, "Data");
                        NetworkResult reresult = new NetworkResult(isSucc,msg,data);
                        // The listener is chosen by Succeeded alone; Msg and Data are passed along
                        // as JsonUtil returns them.
                        if(isSucc) {
                            listener.onSucc(reresult);
                        }else {
                            listener.onFail(reresult);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                });

        //volley请求队列中添加
        requestQueue.add(jsonRequest);
    }

    @Override
    public void GetUploadToken(final SimpleEventListener listener) {
        String url = System.getProperty("zouqi.uptoken", "http://203.0.113.10/upload/uptoken");
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String >() {
                    @Override
                    public void onResponse(String response) {
                        String token = JsonUtil.getString(response, "uptoken");
                        // An empty or missing uptoken goes to onFail with the flag false and the
                        // empty token as data.
                        if(TextUtils.isEmpty(token)){
                            NetworkResult result = new NetworkResult(false,"获取成功",token);
                            listener.onFail(result);
                        }else {
                            NetworkResult result = new NetworkResult(true,"获取成功",token);
                            listener.onSucc(result);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the error before passing it unchanged to onError.
                Log.e("TAG", error.getMessage(), error);
                listener.onError(error);
            }
        });
        // Uses the same application-wide queue as the POST calls.
        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        requestQueue.add(stringRequest);
    }
}
