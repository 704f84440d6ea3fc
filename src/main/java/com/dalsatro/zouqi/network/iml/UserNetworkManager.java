/*
 * Sends user-account requests to the server. Login and logout build their own Volley JSON POSTs
 * and handle the reply here, while the password, nickname, sex and reset calls pass caller-built
 * params to the inherited commonPost. One shared instance comes from getInstance, which also
 * stores the Context used for the request queue and the user managers. Login saves the parsed user
 * and token before reporting success. Logout clears the saved user on every outcome, including
 * network errors, and then reports success.
 */
package com.dalsatro.zouqi.network.iml;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.manager.AppManager;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.network.CommonRequest;
import com.dalsatro.zouqi.network.NetworkResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 用户网络管理器
public class UserNetworkManager extends CommonRequest implements IUserNetwork {

	/**
	 * Set only by init. The request queue and every manager lookup read it, so it must be set
	 * before any request runs.
	 */
	private Context mContext;

	/**
	 * Volatile so that a thread taking the unsynchronized first check in getInstance sees a fully
	 * built instance.
	 */
	private static volatile UserNetworkManager mNetWorkManager;

	private static Object INSTANCE_LOCK = new Object();

	/**
	 * Base URL for every endpoint: the zouqi.api system property when set, otherwise the built-in
	 * default. It is read once, at class load.
	 */
	public static final String IP_ADDRESS = System.getProperty("zouqi.api", "https://api.travel-app.example");

	public static UserNetworkManager getInstance(Context context) {
		if (mNetWorkManager == null) {
			synchronized (INSTANCE_LOCK) {
				if (mNetWorkManager == null) {
					mNetWorkManager = new UserNetworkManager();
				}
				// This line runs only for calls whose outer check found no instance, so the
				// Context kept is the one from the first caller. Contexts passed later are not
				// stored.
				mNetWorkManager.init(context);
			}
		}
		return mNetWorkManager;
	}

	public void init(Context mContext) {
		this.mContext = mContext;
	}

	// 带数据的登录
	public void login(final String phone, final String password,
			final GetListener getListener) {
		String httpUrl = IP_ADDRESS + "/api/User/LoginForAndroidWithIos";
		RequestQueue requestQueue = getRequestQueue(mContext);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserName", phone);
		map.put("Password", password);
		JSONObject jsonObject = new JSONObject(map);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, httpUrl, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						NetworkResult reresult = new NetworkResult();
						try {
							JSONObject dataJson = new JSONObject(
									response.toString());
							reresult.setMsg(dataJson.getString("Msg"));
							reresult.setSucceeded(dataJson
									.getBoolean("Succeeded"));
							// Succeeded is recorded but never checked. Reaching onSucc needs only
							// that Data parses below as an object holding Token and UserInfo.
							String data = dataJson.getString("Data");
							reresult.setData(data);

							// A missing key, or a Data value that is not a JSON object, throws
							// JSONException and sends control to onFail.
							JSONObject jsonObject = new JSONObject(data);
							String token = jsonObject.getString("Token");
							String userInfo = jsonObject.getString("UserInfo");

							// 解析UserInfo
							Gson gson = new Gson();
							User user = gson.fromJson(userInfo, User.class);
							// The token sits beside UserInfo rather than inside it, so it is
							// attached to the User before saving.
							user.setToken(token);

							// 保存User以及Token
							UserManager userManager = UserManager.getInstance(mContext);
							// The user is stored before the version save and before onSucc, so the
							// listener can already read the current user.
							userManager.clearAndSaveCurrentUser(user);
							// 确保AppVersion不为空
							AppManager.getInstance(mContext).saveRecentVersion();
							getListener.onSucc(reresult);
						} catch (JSONException e) {
							e.printStackTrace();
							// Data is replaced with a fixed parse-error text, while Msg and
							// Succeeded keep whatever was read before the failure.
							reresult.setData("解析异常");
							getListener.onFail(reresult);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// HTTP and network failures pass the VolleyError straight through, and
						// nothing is saved.
						getListener.onError(error);
					}
				});
		requestQueue.add(jsonRequest);
	}

	// 登出
	@Override
	public void logout(String token, final GetListener getListener) {

		// The token is sent twice, once in the query string and once in the JSON body.
		String httpUrl = IP_ADDRESS + "/api/User/LogoutUser?token=" + token;
		RequestQueue requestQueue = getRequestQueue(mContext);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		JSONObject jsonObject = new JSONObject(map);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, httpUrl, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						NetworkResult reresult = new NetworkResult();
						try {
							JSONObject dataJson = new JSONObject(
									response.toString());
							reresult.setMsg(dataJson.getString("Msg"));
							reresult.setSucceeded(dataJson
									.getBoolean("Succeeded"));
							// Both branches do the same thing, so the server's answer never
							// changes the outcome. The local user is cleared and onSucc fires.
							if (dataJson.getBoolean("Succeeded")) {
								UserManager.getInstance(mContext)
										.clearCurrentUser();
								getListener.onSucc(reresult);
							} else {
								UserManager.getInstance(mContext)
										.clearCurrentUser();
								getListener.onSucc(reresult);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that cannot be parsed still counts as logged out. The result
							// holds only the fields read before the failure.
							UserManager.getInstance(mContext).clearCurrentUser();
							getListener.onSucc(reresult);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						UserManager.getInstance(mContext)
								.clearCurrentUser();
						// There is no reply body to parse here, so the result is built directly
						// from constructor values.
						NetworkResult reresult = new NetworkResult(true, "", "");
						getListener.onSucc(reresult);
					}
				});
		requestQueue.add(jsonRequest);
	}

	@Override
	public void GetGuideInfoByUserId(String userId, GetListener getListener) {

	}

	@Override
	public void changePassword(Map<String, Object> params,
							   EventNotDataListener eventNotDataListener) {
		// Only the endpoint is chosen here. The caller's params map must already hold the keys the
		// server expects, and commonPost drives the listener.
		String httpUrl = IP_ADDRESS + "/api/User/ChangePassword";
		commonPost(httpUrl, mContext, params, eventNotDataListener);

	}

	@Override
	public void changeNick(Map<String, Object> params,
						   EventNotDataListener eventNotDataListener) {
		String httpUrl = IP_ADDRESS + "/api/RegisterUser/SetNewUserDetails";
		commonPost(httpUrl, mContext, params, eventNotDataListener);

	}

	@Override
	public void changeSex(Map<String, Object> params,
						  EventNotDataListener eventNotDataListener) {
		// This is the same endpoint as changeNick, so the two calls differ only in the params the
		// caller supplies.
		String httpUrl = IP_ADDRESS + "/api/RegisterUser/SetNewUserDetails";
		commonPost(httpUrl, mContext, params, eventNotDataListener);
	}

	@Override
	public void resetPassword(Map<String, Object> params,
							  EventNotDataListener eventNotDataListener) {
		String httpUrl = IP_ADDRESS + "/api/User/ForgetPassword";
		commonPost(httpUrl, mContext, params, eventNotDataListener);
	}

}
