/*
 * Logging wrappers that prefix each message with "1.0-->". The i variants always log under the tag
 * Config, and put any given tag in parentheses inside the message.
 */
package com.dalsatro.zouqi.util;

import android.util.Log;

public class LogUtil {

	public static final String Tag = "走起";

	/**
	 * The Tag parameter hides the class constant, so each call uses the tag passed in.
	 */
	public static void v(String Tag, String info) {
		Log.v(Tag, "1.0-->" + info);
	}

	public static void d(String Tag, String info) {
		Log.d(Tag, "1.0-->" + info);
	}

	/**
	 * For example, i("Net", "ok") logs "1.0-->(Net)ok" under Config.
	 */
	public static void i(String Tag, String info) {
		Log.i("Config", "1.0-->" + "(" + Tag + ")" + info);
	}

	public static void i(String info) {
		Log.i("Config", "1.0-->" + info);
	}

	public static void w(String Tag, String info) {
		Log.w(Tag, "1.0-->" + info);
	}

	public static void e(String Tag, String info) {
		Log.e(Tag, "1.0-->" + info);
	}
}
