/*
 * Request callbacks that pass the parsed server result to both success and failure, and Volley
 * errors separately.
 */
package com.dalsatro.zouqi.listener;

import com.android.volley.VolleyError;
import com.dalsatro.zouqi.network.NetworkResult;

public interface SimpleEventListener {
	public void onSucc(NetworkResult reresult);
	public void onFail(NetworkResult reresult);
	public void onError(VolleyError error);
}
