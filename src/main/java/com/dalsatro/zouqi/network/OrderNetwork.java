/*
 * Sends order-related POST requests with JSON bodies through a shared Volley queue and turns each
 * JSON reply into a NetworkResult for the caller's listener. One process-wide instance comes from
 * getInstance, which stores the Context later used to fetch the queue from CommonRequest. Each
 * request method builds its URL from IP_ADDRESS, turns the caller's map into the body and enqueues
 * the request. The callback reads Msg and Succeeded, plus Data for createOrder. Transport failures
 * go to onError, and replies missing a required field go to onFail.
 */
package com.dalsatro.zouqi.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.IOrderNetwork;
import com.dalsatro.zouqi.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNetwork implements IOrderNetwork{
    private Context mContext;
    /**
     * Assigned at most once, inside INSTANCE_LOCK. It is volatile so that the unlocked outer null
     * check sees the write made by another thread.
     */
    private static volatile OrderNetwork mNetWorkManager;
    private static Object INSTANCE_LOCK = new Object();

    /**
     * Read once when the class loads: the zouqi.api system property if it is set, otherwise the
     * built-in default. Every endpoint URL is this base followed by a path.
     */
    public static final String IP_ADDRESS = System.getProperty("zouqi.api", "https://api.travel-app.example");
    public static final String TAG = "OrderNetwork";

    public static OrderNetwork getInstance(Context context) {

        // Only calls that find no instance here reach init. Once the instance exists, later calls
        // return it and their Context argument is never stored.
        if (mNetWorkManager==null){
            synchronized(INSTANCE_LOCK) {
                if(mNetWorkManager==null){
                    mNetWorkManager = new OrderNetwork();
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
    public void ChangeOrderStatus(Map<String, Object> map, final GetListener getListener ) {

        String httpUrl = IP_ADDRESS + "/api/Order/ChangeOrderStatus";

        // The queue is obtained for the stored mContext, so getInstance must have run before any
        // request method.
        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        // org.json wraps each map entry. The resulting object becomes the POST body.
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, httpUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtil.i(TAG, jsonObject.toString());

                NetworkResult reresult = new NetworkResult();
                try {
                    // The reply is serialized and parsed again into a separate object. getString
                    // and getBoolean throw JSONException when a key is missing or has the wrong
                    // type.
                    JSONObject dataJson = new JSONObject(jsonObject.toString());
                    reresult.setMsg(dataJson.getString("Msg"));
                    reresult.setSucceeded(dataJson.getBoolean("Succeeded"));
                    // Succeeded is stored but not tested, so a reply such as
                    // {"Msg":"x","Succeeded":false} still reaches onSucc. The listener must read
                    // the flag itself.
                    getListener.onSucc(reresult);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, e.toString());

                    // Fields set before the exception are kept. With Msg present but Succeeded
                    // missing, onFail receives a result whose Msg is already filled.
                    getListener.onFail(reresult);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley routes network failures, timeouts and non-2xx statuses here. The listener
                // is called before the error is logged.
                getListener.onError(volleyError);
                LogUtil.e(TAG, volleyError.toString());

            }
        });
        requestQueue.add(jsonRequest);
    }

    /**
     * onSucc carries no data and is called only when Succeeded is true. A reply with Succeeded false
     * or one that does not parse goes to onFail with the parsed result.
     */
    @Override
    public void changeOrder(Map<String, Object> map, final EventNotDataListener listener) {
        String httpUrl = IP_ADDRESS + "/api/RegisterUser/ChangeOrder";

        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, httpUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtil.i(TAG, jsonObject.toString());

                NetworkResult reresult = new NetworkResult();
                try {
                    JSONObject dataJson = new JSONObject(jsonObject.toString());
                    reresult.setMsg(dataJson.getString("Msg"));
                    reresult.setSucceeded(dataJson.getBoolean("Succeeded"));
                    if (dataJson.getBoolean("Succeeded"))
                        listener.onSucc();
                    else {
                        listener.onFail(reresult);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, e.toString());

                    listener.onFail(reresult);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onError( volleyError);
                LogUtil.e(TAG, volleyError.toString());

            }
        });
        requestQueue.add(jsonRequest);


    }

    @Override
    public void createOrder(Map<String, Object> map, final SimpleEventListener listener) {
        String httpUrl = IP_ADDRESS + "/api/Order/CreateOrder";

        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, httpUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtil.i(TAG, jsonObject.toString());

                NetworkResult reresult = new NetworkResult();
                try {
                    JSONObject dataJson = new JSONObject(jsonObject.toString());
                    reresult.setMsg(dataJson.getString("Msg"));
                    reresult.setSucceeded(dataJson.getBoolean("Succeeded"));
                    // Data is required as well. If a reply has Succeeded true but no Data, this
                    // line throws, and the caller gets onFail with Msg and Succeeded true already
                    // set.
                    reresult.setData(dataJson.getString("Data"));



                    if(dataJson.getBoolean("Succeeded"))
                        listener.onSucc(reresult);
                    else {
                        listener.onFail(reresult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, e.toString());

                    listener.onFail(reresult);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onError(volleyError);
                LogUtil.e(TAG, volleyError.toString());

            }
        });
        // Sending is asynchronous: the method returns at once, and one callback runs later on
        // Volley's delivery thread, which is the main thread by default.
        requestQueue.add(jsonRequest);

    }
}
