/*
 * Holds one click-event key string, whose value equals its name.
 */
package com.dalsatro.zouqi.constant;

public class CLICKEVENT {
	public static final String ToGuiderInfo = "ToGuiderInfo";
}
