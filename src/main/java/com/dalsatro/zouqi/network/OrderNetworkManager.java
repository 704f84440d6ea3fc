/*
 * Each order action here POSTs the caller's map to a fixed path under IP_ADDRESS and reports the
 * reply through a listener. The listener's static type picks which private commonRequest overload
 * runs. An EventNotDataListener gets a bare success signal. A SimpleEventListener, used only by
 * GetOrderInfoByOrderId, gets a NetworkResult carrying Msg, Succeeded and Data. handleOrder maps a
 * HandleOrderType code to the accept, reject or cancel call. One instance from getInstance holds
 * the Context used to obtain the shared queue.
 */
package com.dalsatro.zouqi.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.dalsatro.zouqi.constant.HandleOrderType;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.iml.IOrderManager;
import com.dalsatro.zouqi.util.JsonUtil;
import com.dalsatro.zouqi.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNetworkManager implements IOrderManager {

    private Context mContext;
    private static volatile OrderNetworkManager mNetWorkManager;
    private static Object INSTANCE_LOCK = new Object();

    /**
     * Resolved once at class load from the zouqi.api system property, falling back to the default
     * base.
     */
    public static final String IP_ADDRESS = System.getProperty("zouqi.api", "https://api.travel-app.example");
    public static final String TAG = "OrderNetworkManager";

    public static OrderNetworkManager getInstance(Context context) {

        // Only calls that see no instance reach init. The Context passed on any later call is not
        // stored.
        if (mNetWorkManager==null){
            synchronized(INSTANCE_LOCK) {
                if(mNetWorkManager==null){
                    mNetWorkManager = new OrderNetworkManager();
                }
                mNetWorkManager.init(context);
            }
        }

        return  mNetWorkManager;
    }

    public void init(Context context){
        this.mContext = context;
    }

    @Override
    public void CreateOrder(Map<String, Object> map, EventNotDataListener listener) {

        String url = IP_ADDRESS+"/api/Order/CreateOrder";
        commonRequest(url,map,listener);
    }

    @Override
    public void CancelMyOrder(Map<String, Object> map, EventNotDataListener listener) {

        String url = IP_ADDRESS+"/api/Order/CancelMyOrder";
        commonRequest(url,map,listener);
    }

    @Override
    public void AcceptOrder(Map<String, Object> map, EventNotDataListener listener) {

        String url = IP_ADDRESS+"/api/Order/AcceptOrder";
        commonRequest(url,map,listener);
    }

    @Override
    public void RejectOrder(Map<String, Object> map, EventNotDataListener listener) {

        String url = IP_ADDRESS+"/api/Order/RejectOrder";
        commonRequest(url,map,listener);
    }

    @Override
    public void DelMyOrder(Map<String, Object> map, EventNotDataListener listener) {

        String url = IP_ADDRESS+"/api/Order/DelMyOrder";
        commonRequest(url,map,listener);
    }

    @Override
    public void ConfirmMyOrder(Map<String, Object> map, EventNotDataListener listener) {

        String url = IP_ADDRESS+"/api/Order/ConfirmMyOrder";
        commonRequest(url,map,listener);
    }

    @Override
    public void ChangeToTrueOrder(Map<String, Object> map, EventNotDataListener listener) {

        String url = IP_ADDRESS + "/api/Order/ChangeToTrueOrder";
        commonRequest(url, map, listener);
    }

    @Override
    public void GetOrderInfoByOrderId(Map<String, Object> map, SimpleEventListener listener) {
        String url = IP_ADDRESS+"/api/Order/GetOrderInfoByOrderId";

        // Because listener is a SimpleEventListener, Java selects the second commonRequest
        // overload, so the reply's Data reaches the caller.
        commonRequest(url,map,listener);

    }

    // handleType: a HandleOrderType, to accept, reject or cancel the order
    public void handleOrder(Map<String,Object> map,int handleType, EventNotDataListener listener){
        // A handleType matching none of the three cases leaves the switch without acting: no
        // request is sent and the listener is never called.
        switch (handleType){
            case HandleOrderType.ACCEPT:
                AcceptOrder(map, listener);
                break;
            case HandleOrderType.REJECT:
                RejectOrder(map,listener);
                break;
            case HandleOrderType.CANCEL:
                CancelMyOrder(map,listener);
                break;

        }
    }

    /**
     * onSucc fires only when Succeeded parses as true. Msg is read first, so a reply without Msg
     * throws and goes to onFail with no field set, even if it succeeded. This overload logs
     * nothing.
     */
    private void commonRequest(String url,Map<String, Object> map,final EventNotDataListener listener){

        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                NetworkResult reresult = new NetworkResult();
                try {
                    // The reply is parsed again from its text. The getters below throw
                    // JSONException on a missing or mistyped key.
                    JSONObject dataJson = new JSONObject(jsonObject.toString());
                    reresult.setMsg(dataJson.getString("Msg"));
                    reresult.setSucceeded(dataJson.getBoolean("Succeeded"));

                    if(dataJson.getBoolean("Succeeded"))
                        listener.onSucc();
                    else {
                        listener.onFail(reresult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFail(reresult);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onError( volleyError);

            }
        });
        requestQueue.add(jsonRequest);
    }

    /**
     * Unlike the other overload, this one turns the map into JSON text with Gson and parses it
     * back, so Gson decides how nested values are written. If that text fails to parse, the method
     * returns: no request is sent and the listener is never called.
     */
    private void commonRequest(String url,Map<String, Object> map,final SimpleEventListener listener){

        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Logs the outgoing body, not the reply.
        LogUtil.i(TAG,jsonObject.toString());

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                // No parse-failure branch exists here. The isSucc value returned by JsonUtil alone
                // selects onSucc or onFail, and both receive all three fields.
                boolean isSucc = JsonUtil.getBoolean(jsonObject, "Succeeded");
                String msg = JsonUtil.getString(jsonObject, "Msg");
                String data = JsonUtil.getString(jsonObject, "Data");

                NetworkResult reresult = new NetworkResult(isSucc,msg,data);

                if(isSucc)
                    listener.onSucc(reresult);
                else {
                    listener.onFail(reresult);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // HTTP and network errors bypass result parsing and go straight to onError,
                // unlogged.
                listener.onError( volleyError);

            }
        });
        requestQueue.add(jsonRequest);
    }
}
