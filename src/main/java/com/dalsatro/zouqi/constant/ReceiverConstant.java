/*
 * Holds two broadcast action strings, each equal to its own constant name.
 */
package com.dalsatro.zouqi.constant;

/**
 * 广播相关的常量
 */
public class ReceiverConstant {

	public static final String FinishRegistLoginPageAction = "FinishRegistLoginPageAction";
	public static final String FinishPhoneRegistAction = "FinishPhoneRegistAction";

}
