/*
 * Holds one runtime action key, whose value equals its own constant name.
 */
package com.dalsatro.zouqi.constant;

/**
 * 程序运行时用于传信的actionkey
 * 
 * 
 */
public class ActionConstant {
	
    public static final String ACTION_PAY_SUCC_HANDLE = "ACTION_PAY_SUCC_HANDLE";

}
