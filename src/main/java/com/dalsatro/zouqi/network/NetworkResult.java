/*
 * Plain holder for a reply's success flag, message and data text, built by the request code and
 * passed to listeners.
 */
package com.dalsatro.zouqi.network;

public class NetworkResult {

	private boolean isSucc;
	private String Msg;
	private String Data;
	public boolean isSucceeded() {
		return isSucc;
	}
	public void setSucceeded(boolean succeeded) {
		this.isSucc = succeeded;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	public NetworkResult(boolean succeeded, String msg, String data) {
		super();
		isSucc = succeeded;
		Msg = msg;
		Data = data;
	}
	/**
	 * Leaves the flag false and Msg and Data null until the setters fill them.
	 */
	public NetworkResult() {
		super();
	}
	@Override
	public String toString() {
		return "NetworkReresult [Succeeded=" + isSucc + ", Msg=" + Msg
				+ ", Data=" + Data + "]";
	}
}
