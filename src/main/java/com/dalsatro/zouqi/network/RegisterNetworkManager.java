/*
 * Handles registration calls to the server. Two GET requests carry a phone number and a code in
 * the query string. POST requests send the phone number, code and password to create a user, or
 * send a token plus profile fields to update user details. Each reply's Succeeded, Msg and Data
 * are read through JsonUtil into a NetworkResult: Succeeded true goes to onSucc, false goes to
 * onFail, and Volley errors go to onError. Profile updates take the token from UserManager's
 * current user, so a user must already be stored there. One instance from getInstance keeps the
 * Context used to get the shared queue.
 */
package com.dalsatro.zouqi.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.network.iml.GetListener;
import com.dalsatro.zouqi.network.iml.IRegisterNetworkManager;
import com.dalsatro.zouqi.util.JsonUtil;
import com.dalsatro.zouqi.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterNetworkManager implements IRegisterNetworkManager {

    private Context mContext;
    private static volatile RegisterNetworkManager mNetWorkManager;
    private static Object INSTANCE_LOCK = new Object();

    /**
     * Read once at class load: the zouqi.api property if set, otherwise the default base.
     */
    public static final String IP_ADDRESS = System.getProperty("zouqi.api", "https://api.travel-app.example");
    public static final String TAG = "RegisterNetworkManager";

    public static RegisterNetworkManager getInstance(Context context) {

        // The Context is stored only by calls that find no instance here. Later calls return the
        // existing one unchanged.
        if (mNetWorkManager==null){
            synchronized(INSTANCE_LOCK) {
                if(mNetWorkManager==null){
                    mNetWorkManager = new RegisterNetworkManager();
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
    public void getMobileCode(String PhoneNum, final GetListener getListener) {

        // Uri.encode percent-escapes the phone number so reserved characters survive in the query.
        // For example, "+86 138" becomes %2B86%20138, whereas a raw "+" could be read as a space.
        String getCodeUrl = IP_ADDRESS + "/api/Common/MessageVCode" + "?phoneNum=" + Uri.encode(PhoneNum);

        RequestQueue mRequestQueue = CommonRequest.getRequestQueue(mContext);
        // A StringRequest built from only a URL and two listeners uses GET and delivers the raw
        // body text. JsonUtil reads the fields from that string, not from a parsed object.
        StringRequest mStringRequest = new StringRequest(getCodeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {

                        boolean isSucc = JsonUtil.getBoolean(jsonStr, "Succeeded");
                        String data = JsonUtil.getString(jsonStr, "Data");
                        String msg = JsonUtil.getString(jsonStr, "Msg");

                        NetworkResult result = new NetworkResult(isSucc, msg, data);

                        // Whatever JsonUtil returns for Succeeded alone chooses the branch. Both
                        // branches receive the same result with Msg and Data.
                        if(isSucc)
                            getListener.onSucc(result);
                        else {
                            getListener.onFail(result);
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures and non-2xx statuses arrive here with no result object. Unlike
                // the POST calls, this path does not log.
                getListener.onError( volleyError);

            }
        });
        mRequestQueue.add(mStringRequest);
    }



    @Override
    public void createUserByPost(String PhoneNum, String code, String pswd, final GetListener getListener) {

        String httpUrl = IP_ADDRESS + "/api/RegisterUser/CreateUser";

        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        // The body keys PhoneNum, VCode and Password are written exactly as spelled. The code is
        // sent again here, separately from checkCodeByGet.
        Map<String, Object> map = new HashMap<>();
        map.put("PhoneNum", PhoneNum);
        map.put("VCode", code);
        map.put("Password", pswd);
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, httpUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                // The raw reply is logged before any field is read.
                LogUtil.i(TAG, jsonObject.toString());

                boolean isSucc = JsonUtil.getBoolean(jsonObject, "Succeeded");
                String msg = JsonUtil.getString(jsonObject, "Msg");
                String data = JsonUtil.getString(jsonObject, "Data");

                NetworkResult result = new NetworkResult(isSucc, msg, data);

                if (isSucc)
                    getListener.onSucc(result);
                else {
                    getListener.onFail(result);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getListener.onError(volleyError);
                LogUtil.e(TAG, volleyError.toString());

            }
        });
        requestQueue.add(jsonRequest);

    }


    @Override
    public void checkCodeByGet(String PhoneNum, String code, final GetListener getListener) {

        // Both values are percent-encoded. The code goes in VCode and the phone number in phone, a
        // different key from getMobileCode's phoneNum.
        String url = IP_ADDRESS + "/api/RegisterUser/CheckMessageVCode" + "?VCode=" + Uri.encode(code) + "&phone=" + Uri.encode(PhoneNum);
        RequestQueue mRequestQueue = CommonRequest.getRequestQueue(mContext);

        StringRequest mStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {

                        boolean isSucc = JsonUtil.getBoolean(jsonStr, "Succeeded");
                        String data = JsonUtil.getString(jsonStr, "Data");
                        String msg = JsonUtil.getString(jsonStr, "Msg");

                        NetworkResult result = new NetworkResult(isSucc,msg,data);

                        if(isSucc)
                            getListener.onSucc(result);
                        else {
                            getListener.onFail(result);
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getListener.onError( volleyError);

            }
        });
        mRequestQueue.add(mStringRequest);
    }

    @Override
    public void setUserDetailInfo(String NickName, String PortraitUrl,int sex,final GetListener getListener) {

        String httpUrl = IP_ADDRESS + "/api/RegisterUser/SetNewUserDetails";
        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        Map<String, Object> map = new HashMap<>();
        // The token is looked up each time this runs. If getCurrentUser returns null, the getToken
        // call throws NullPointerException before any request is queued.
        String token = UserManager.getInstance(mContext).getCurrentUser().getToken();
        map.put("Token", token);
        map.put("NickName", NickName);
        // The int is boxed to Integer and sent as a JSON number under the lowercase key sex.
        map.put("sex",sex);
        map.put("PortraitUrl", PortraitUrl);
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, httpUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                LogUtil.i(TAG, jsonObject.toString());

                boolean isSucc = JsonUtil.getBoolean(jsonObject, "Succeeded");
                String data = JsonUtil.getString(jsonObject, "Data");
                String msg = JsonUtil.getString(jsonObject, "Msg");

                NetworkResult result = new NetworkResult(isSucc,msg,data);

                if(isSucc)
                    getListener.onSucc(result);
                else {
                    getListener.onFail(result);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getListener.onError(volleyError);
                LogUtil.e(TAG, volleyError.toString());

            }
        });
        requestQueue.add(jsonRequest);
    }


    /**
     * Posts to the same endpoint as setUserDetailInfo but with only PortraitUrl and Token, so
     * NickName and sex are absent from the body.
     */
    public void setUserIcon(String PortraitUrl, final GetListener getListener) {

        String httpUrl = IP_ADDRESS + "/api/RegisterUser/SetNewUserDetails";
        RequestQueue requestQueue = CommonRequest.getRequestQueue(mContext);
        Map<String, Object> map = new HashMap<>();
        // The token rule is the same as in setUserDetailInfo: a current user must exist or this
        // line throws.
        String token = UserManager.getInstance(mContext).getCurrentUser().getToken();
        map.put("PortraitUrl", PortraitUrl);
        map.put("Token", token);

        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, httpUrl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                // Unlike setUserDetailInfo, the reply is not logged here. Only the error path
                // logs.
                boolean isSucc = JsonUtil.getBoolean(jsonObject, "Succeeded");
                String data = JsonUtil.getString(jsonObject, "Data");
                String msg = JsonUtil.getString(jsonObject, "Msg");

                NetworkResult result = new NetworkResult(isSucc,msg,data);

                if(isSucc)
                    getListener.onSucc(result);
                else {
                    getListener.onFail(result);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The listener is notified before the error is written to the log.
                getListener.onError(volleyError);
                LogUtil.e(TAG, volleyError.toString());

            }
        });
        requestQueue.add(jsonRequest);
    }
}
