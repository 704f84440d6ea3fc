package com.dalsatro.zouqi.constant;

/**
 * 处理订单
 *
 */
public class HandleOrderType {
	/** 拒绝 **/
	public static final int REJECT  = -1;
	/** 接受 **/
	public static final int ACCEPT = 1;
	/** 取消 **/
	public static final int CANCEL = 2;

}
