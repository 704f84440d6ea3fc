/*
 * Owns the app's single Volley request queue and offers two generic JSON POST helpers that differ
 * in how they report results. Each helper serializes the params map with Gson into a JSONObject
 * body, posts it, and maps the reply's Succeeded, Msg and Data fields to a listener. One passes a
 * NetworkResult on success; the other only signals success. The helpers are instance methods of
 * this abstract class and are reached through a subclass, while getRequestQueue is static.
 */
package com.dalsatro.zouqi.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;
import com.dalsatro.zouqi.util.JsonUtil;
import com.dalsatro.zouqi.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonRequest {
	/**
	 * Created lazily by getRequestQueue and kept for the life of the process.
	 */
	private static RequestQueue mQueue;

	// 整个应用共用一个volley请求队列（建在application context上，只建一次）
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (mQueue == null) {
			// The application context is used so the queue does not hold on to a caller's activity
			// context.
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mQueue;
	}

	public void commonPost(String url, Context context,Map<String, Object> params,
                           final SimpleEventListener listener) {

		// 取得volley请求队列
		RequestQueue requestQueue = getRequestQueue(context);
		//创建jasonobject
		Gson gson = new Gson();
		String toJson = gson.toJson(params);
		JSONObject jsonObject = new JSONObject();
		try {
			// Null params serialize to "null", which fails here, so nothing is sent and the
			// listener is never called.
			jsonObject = new JSONObject(toJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		LogUtil.i("OrderNetworkManager", jsonObject.toString());
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 解析json对象
						NetworkResult reresult = new NetworkResult();
						try {
							// Strict getters: if any of the three fields is missing, onFail is
							// called even when Succeeded is true, with only the fields read before
							// it set, e.g. Msg and Succeeded without Data.
							JSONObject dataJson = new JSONObject(response.toString());
							reresult.setMsg(dataJson.getString("Msg"));
							reresult.setSucceeded(dataJson.getBoolean("Succeeded"));
							reresult.setData(dataJson.getString("Data"));

							if(dataJson.getBoolean("Succeeded")) {
								listener.onSucc(reresult);
							}else {
								listener.onFail(reresult);
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
	
	public void commonPost(String url, Context context,Map<String, Object> params,
                           final EventNotDataListener listener) {

		// 取得volley请求队列
		RequestQueue requestQueue = getRequestQueue(context);
		//创建jasonobject
		Gson gson = new Gson();
		String toJson = gson.toJson(params);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(toJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 解析json对象
						NetworkResult reresult = new NetworkResult();
						// Unlike the overload above, fields are read through JsonUtil from the
						// reply's string form, and no JSONException is caught here.
						reresult.setSucceeded(JsonUtil.getBoolean(response.toString(), "Succeeded"));
						reresult.setMsg(JsonUtil.getString(response.toString(), "Msg"));
						reresult.setData(JsonUtil.getString(response.toString(), "Data"));

						if(reresult.isSucceeded()) {
							// Success passes nothing on; Msg and Data reach the listener only
							// through onFail.
							listener.onSucc();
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
}
